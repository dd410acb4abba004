/*
 * Wires AllWorkersFragment to its services and views. onCreate fills mSearchManager and mApi and
 * registers this fragment as its own view listener; onCreateView inflates fragment_all_workers
 * when the superclass gives no view; onViewCreated leads to onViewChanged, which looks up the
 * views, attaches the search button's click handler and calls initialize. onDestroyView clears
 * every view reference again. Instances come from builder(), which passes its argument bundle on.
 */
package br.com.talneno.valorae.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.rest.API_;

import com.kennyc.view.MultiStateView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllWorkersFragment_ extends AllWorkersFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The root view from onCreateView; all view lookups go through it, and it is null before
     * onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is current while init_ runs, so the registration there lands
        // on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ comes first, so mSearchManager and mApi are already set when the superclass's
        // onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Lookups made while there is no view give null.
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
        // A view returned by the superclass is kept; the layout is inflated only when the
        // superclass returns null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_all_workers, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped after super.onDestroyView, so the superclass can still use the views there; the
        // next onViewChanged fills them again.
        contentView_ = null;
        search = null;
        searchField = null;
        stateView = null;
        workersList = null;
        loadingMoreLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The fragment is attached during onCreate, so getActivity is not null here.
        mSearchManager = ((SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE));
        mApi = API_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set contentView_, so the lookups in onViewChanged find the
        // inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        search = (ImageView) hasViews.internalFindViewById(R.id.search_all_workers);
        searchField = (EditText) hasViews.internalFindViewById(R.id.search_all_workers_field);
        stateView = (MultiStateView) hasViews.internalFindViewById(R.id.all_workers_state_view);
        workersList = (RecyclerView) hasViews.internalFindViewById(R.id.all_workers_list);
        loadingMoreLayout = (ViewGroup) hasViews.internalFindViewById(R.id.loading_more_layout);
        // A layout without the search button still gets its other views bound and initialize
        // called.
        if (search != null) {
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AllWorkersFragment_.this.search();
                }
            });
        }
        // initialize runs each time the view is created, so it also runs again when the view is
        // rebuilt for the same fragment.
        initialize();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AllWorkersFragment> {
        @Override
        public AllWorkersFragment build() {
            // Building this subclass, not AllWorkersFragment itself, is what makes the wiring
            // above take place.
            AllWorkersFragment_ fragment_ = new AllWorkersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
