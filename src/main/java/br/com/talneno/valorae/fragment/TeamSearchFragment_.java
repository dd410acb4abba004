/*
 * Wires TeamSearchFragment to its argument, REST bean and views. onCreate registers this as view
 * listener, reads teamWorkers from the argument bundle and fills mApi, all before
 * TeamSearchFragment's own onCreate; onCreateView inflates fragment_team_user_search when the
 * superclass gives no view; onViewCreated leads to onViewChanged, which binds the views, hooks the
 * search button and calls initialize. builder().teamWorkers(...) puts the WorkerModel into the
 * arguments that build() attaches, and onDestroyView clears the view references.
 */
package br.com.talneno.valorae.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.model.WorkerModel;
import br.com.talneno.valorae.rest.API_;

import com.kennyc.view.MultiStateView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TeamSearchFragment_ extends TeamSearchFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The one key under which the builder writes the WorkerModel and from which injection reads it
     * back.
     */
    public static final String TEAM_WORKERS_ARG = "teamWorkers";
    /**
     * Root view for findViewById; null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current during init_, so the registration there reaches it;
        // the previous notifier is restored when onCreate ends.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // teamWorkers and mApi are set before TeamSearchFragment's own onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Gives null whenever no view exists.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is used only when the superclass's onCreateView returns null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_team_user_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView; the next onViewChanged binds them again.
        contentView_ = null;
        teamStateView = null;
        results = null;
        search = null;
        searchField = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads the arguments on each onCreate, so a fragment the FragmentManager recreates with
        // its saved arguments gets teamWorkers back.
        injectFragmentArguments_();
        mApi = API_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookups in onViewChanged use contentView_, which onCreateView has set by now.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        teamStateView = (MultiStateView) hasViews.internalFindViewById(R.id.team_state_view);
        results = (RecyclerView) hasViews.internalFindViewById(R.id.results);
        search = (ImageView) hasViews.internalFindViewById(R.id.search_team);
        searchField = (EditText) hasViews.internalFindViewById(R.id.search_team_field);
        // A layout without the search button still gets the other views and initialize.
        if (search != null) {
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TeamSearchFragment_.this.search();
                }
            });
        }
        // Runs on each view creation, with teamWorkers already read from the arguments.
        initialize();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A fragment with no argument bundle keeps teamWorkers at its default.
        if (args_ != null) {
            // Without the key, teamWorkers stays null.
            if (args_.containsKey(TEAM_WORKERS_ARG)) {
                // A key stored with null, as teamWorkers(null) does, passes containsKey and sets
                // teamWorkers to null.
                teamWorkers = (WorkerModel) args_.getSerializable(TEAM_WORKERS_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TeamSearchFragment> {
        @Override
        public TeamSearchFragment build() {
            TeamSearchFragment_ fragment_ = new TeamSearchFragment_();
            // args holds whatever teamWorkers put there; build with no teamWorkers call leaves the
            // key out.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ teamWorkers(WorkerModel teamWorkers) {
            // Returns the builder so calls chain, as in builder().teamWorkers(model).build().
            args.putSerializable(TEAM_WORKERS_ARG, teamWorkers);
            return this;
        }
    }

}
