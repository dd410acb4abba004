/*
 * Picks one of two tab pagers, depending on whether the team passed as an argument has any
 * workers. Once the activity is created, an empty team gets a pager of all users and the tab strip
 * is hidden. Otherwise a pager gets the tab titles from resources plus the team workers, and the
 * strip is bound to it.
 */
package br.com.talneno.valorae.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.adapter.AllUsersTabSearchPagerAdapter;
import br.com.talneno.valorae.adapter.UserSearchPagerAdapter;
import br.com.talneno.valorae.model.WorkerModel;

import com.astuetz.PagerSlidingTabStrip;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.fragment_user_search)
public class UserSearchFragment extends BaseCompatFragment {

    // ANNOTATED FIELDS

    @FragmentArg
    WorkerModel teamWorkers;

    @ViewById
    PagerSlidingTabStrip teamTabs;

    @ViewById
    ViewPager teamViewPager;

    @StringArrayRes(R.array.tab_options)
    String[] tabOptions;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    private void initialize() {
        // Only an empty list takes the fallback. teamWorkers and its list must be non-null here,
        // or size() throws.
        if (teamWorkers.getWorkersList().size() == 0) {
            teamViewPager.setAdapter(new AllUsersTabSearchPagerAdapter(getChildFragmentManager()));
            teamTabs.setVisibility(View.GONE);
        } else {
            UserSearchPagerAdapter adapter = new UserSearchPagerAdapter(getChildFragmentManager(), tabOptions);
            adapter.setTeamWorkers(teamWorkers);
            teamViewPager.setAdapter(adapter);
            // Binding must follow setAdapter, because the tab strip reads its page titles from the
            // pager's adapter.
            teamTabs.setViewPager(teamViewPager);
        }
    }
}
