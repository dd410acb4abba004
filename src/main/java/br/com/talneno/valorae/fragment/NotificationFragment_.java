/*
 * Wires NotificationFragment to its preferences, REST bean and views. onCreate creates
 * Preferences_ and mApi before NotificationFragment's own onCreate registers the broadcast
 * receiver; onCreateView inflates fragment_notifications when the superclass gives no view;
 * onViewCreated leads to onViewChanged, which binds the state view and the list and calls
 * initialize to request the notifications. onDestroyView clears the view references, and builder()
 * creates instances that carry its argument bundle.
 */
package br.com.talneno.valorae.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.preferences.Preferences_;
import br.com.talneno.valorae.rest.API_;

import com.kennyc.view.MultiStateView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationFragment_ extends NotificationFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view used by findViewById; null outside the span from onCreateView to onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ must reach this fragment's notifier, so it is made current first
        // and the outer one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // NotificationFragment.onCreate registers the broadcast receiver; because init_ ran before
        // it, mPref and mApi are set by the time a broadcast can arrive.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // No view yet, or a destroyed one, gives null.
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
        // Falls back to the layout only when the superclass builds no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_notifications, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared after super.onDestroyView; onViewChanged sets them again when a new view is
        // created.
        stateView = null;
        notificationsList = null;
    }

    private void init_(Bundle savedInstanceState) {
        // A Preferences_ over the activity, which holds the stored list the fragment reads read
        // marks from.
        mPref = new Preferences_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApi = API_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set here, so the lookups below find the inflated list and state
        // view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        stateView = (MultiStateView) hasViews.internalFindViewById(R.id.notifications_state_view);
        notificationsList = (RecyclerView) hasViews.internalFindViewById(R.id.notifications_list);
        // Called on every view creation, so each new view shows the loading state and fetches the
        // list again.
        initialize();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, NotificationFragment> {
        @Override
        public NotificationFragment build() {
            // The subclass is built so the preferences, the REST bean and the views get wired in
            // onCreate and onViewCreated.
            NotificationFragment_ fragment_ = new NotificationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
