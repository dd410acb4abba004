/*
 * Supplies the two tabs of the user search pager: team search at 0, given the stored team workers,
 * and all workers at 1.
 */
package br.com.talneno.valorae.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.talneno.valorae.fragment.AllWorkersFragment_;
import br.com.talneno.valorae.fragment.TeamSearchFragment_;
import br.com.talneno.valorae.model.WorkerModel;

public class UserSearchPagerAdapter extends FragmentPagerAdapter {
    /**
     * Titles indexed by tab position; getPageTitle reads entries 0 and 1, so the array needs at
     * least two.
     */
    private String[] mTabTitles;
    private static final int PAGE_COUNT = 2;
    private WorkerModel mTeamWorkers;

    public UserSearchPagerAdapter(FragmentManager fm, String[] tabTitles) {
        super(fm);
        mTabTitles = tabTitles;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * The team workers are read only when page 0 is built, so setTeamWorkers has to run before
     * then; a position other than 0 or 1 yields null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = TeamSearchFragment_.builder().teamWorkers(mTeamWorkers).build();
                break;
            case 1:
                fragment = AllWorkersFragment_.builder().build();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }

    public void setTeamWorkers(WorkerModel workers) {
        mTeamWorkers = workers;
    }
}
