/*
 * Subclass of UserSearchFragment that fills its string-array resource, its fragment argument and
 * its two views around the fragment lifecycle. In onCreate it swaps in its own notifier, so init_
 * can read tab_options, register this fragment as the view-change listener and copy the
 * teamWorkers argument before the parent's onCreate runs. onCreateView keeps the parent's view or
 * inflates fragment_user_search. onViewCreated then fires the notifier, whose onViewChanged looks
 * up the tab strip and the pager inside that stored view. FragmentBuilder_ creates instances with
 * the argument bundle already set.
 */
package br.com.talneno.valorae.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.model.WorkerModel;

import com.astuetz.PagerSlidingTabStrip;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserSearchFragment_ extends UserSearchFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The builder writes under this key and injectFragmentArguments_ reads it, so both must use
     * this one constant.
     */
    public static final String TEAM_WORKERS_ARG = "teamWorkers";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this swap makes
        // the fragment listen to its own notifier; restoring the returned one afterwards leaves
        // the static notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so tabOptions and teamWorkers already hold their values when
        // UserSearchFragment.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Searches only this fragment's view, not the activity; it returns null before
        // onCreateView has stored a view and again after onDestroyView.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // assigns the result.
        return ((T) findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent wins; attachToRoot is false because the fragment manager adds the
        // returned view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so no field keeps the destroyed view alive; the next onCreateView
        // and onViewCreated set all three again.
        contentView_ = null;
        teamTabs = null;
        teamViewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        // @StringArrayRes: read once, before the views exist.
        tabOptions = getActivity().getResources().getStringArray(R.array.tab_options);
        // Relies on onCreate having made onViewChangedNotifier_ current; called at any other time
        // it would register with a different notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read in onCreate, so whatever was passed through setArguments before the
        // fragment was added is seen here.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set by onCreateView, which runs before this, so the lookups in
        // onViewChanged find the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only binds the views: there is no @AfterViews method, onActivityCreated calls initialize().
        teamTabs = (PagerSlidingTabStrip) hasViews.internalFindViewById(R.id.team_tabs);
        // An id missing from the layout leaves its field null.
        teamViewPager = (ViewPager) hasViews.internalFindViewById(R.id.team_view_pager);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, teamWorkers stays null.
            if (args_.containsKey(TEAM_WORKERS_ARG)) {
                // A key stored with a null page is present, so teamWorkers becomes null here too.
                teamWorkers = (WorkerModel) args_.getSerializable(TEAM_WORKERS_ARG);
            }
        }
    }

    /**
     * Usage: UserSearchFragment_.builder().teamWorkers(page).build() gives a fragment whose
     * arguments carry the page.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, UserSearchFragment> {
        @Override
        public UserSearchFragment build() {
            UserSearchFragment_ fragment_ = new UserSearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ teamWorkers(WorkerModel teamWorkers) {
            // WorkerModel is Serializable, which is what lets it go into the Bundle.
            args.putSerializable(TEAM_WORKERS_ARG, teamWorkers);
            return this;
        }
    }

}
