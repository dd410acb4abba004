package br.com.talneno.valorae.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.talneno.valorae.fragment.AllWorkersFragment_;

/**
 * The search pager for a user with no team: a single page, the all-workers list.
 */
public class AllUsersTabSearchPagerAdapter extends FragmentPagerAdapter {
    private static final int PAGE_COUNT = 1;

    public AllUsersTabSearchPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        return AllWorkersFragment_.builder().build();
    }
}
