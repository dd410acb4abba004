/*
 * Subclass of MenuFragment that carries out the injection and view wiring declared by its
 * annotations. onCreate installs its own view-change notifier, creates the preferences and API
 * instances, registers itself as a listener and copies the isManager argument. onCreateView
 * inflates menu_layout unless the superclass already returned a view. onViewCreated then triggers
 * onViewChanged, which looks up each view field, attaches the click listeners and runs
 * initializeDrawables followed by loadProfile. onDestroyView nulls the view references, and
 * FragmentBuilder_ creates instances with the isManager argument set.
 */
package br.com.talneno.valorae.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.preferences.Preferences_;
import br.com.talneno.valorae.rest.API_;
import br.com.talneno.valorae.view.UserProfileView;

import com.rey.material.widget.Button;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuFragment_ extends MenuFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key read by injectFragmentArguments_; the builder writes the same literal, so the two
     * must stay equal.
     */
    public static final String IS_MANAGER_ARG = "isManager";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration inside init_ attaches
        // to this fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any view lookup outside
        // that window yields null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.menu_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view lets the destroyed view hierarchy be released
        // while the fragment instance lives on.
        contentView_ = null;
        userProfile = null;
        userFeedbacks = null;
        teamFeedbacks = null;
        sentFeedbacks = null;
        reminders = null;
        logout = null;
    }

    private void init_(Bundle savedInstanceState) {
        mPref = new Preferences_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mApi = API_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once the root view exists, because only then can findViewById
        // resolve the child views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userProfile = (UserProfileView) hasViews.internalFindViewById(R.id.user_profile);
        userFeedbacks = (Button) hasViews.internalFindViewById(R.id.user_feedbacks);
        teamFeedbacks = (Button) hasViews.internalFindViewById(R.id.team_feedbacks);
        sentFeedbacks = (Button) hasViews.internalFindViewById(R.id.sent_feedbacks);
        reminders = (Button) hasViews.internalFindViewById(R.id.reminders);
        logout = (Button) hasViews.internalFindViewById(R.id.logout);
        // Each listener is attached only when its view is found in the layout, so a missing id
        // leaves that action unbound instead of crashing.
        if (logout != null) {
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuFragment_.this.logout();
                }
            });
        }
        if (userFeedbacks != null) {
            userFeedbacks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuFragment_.this.openMyFeedbackActivity();
                }
            });
        }
        if (teamFeedbacks != null) {
            teamFeedbacks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuFragment_.this.openTeamFeedbackActivity();
                }
            });
        }
        if (sentFeedbacks != null) {
            sentFeedbacks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuFragment_.this.openSentFeedbackActivity();
                }
            });
        }
        if (reminders != null) {
            reminders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuFragment_.this.openRemindersActivity();
                }
            });
        }
        // These run last, after every view field is assigned, because both of them dereference
        // those fields.
        initializeDrawables();
        loadProfile();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments bundle or no key, isManager keeps its default of false.
        if (args_ != null) {
            if (args_.containsKey(IS_MANAGER_ARG)) {
                isManager = args_.getBoolean(IS_MANAGER_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MenuFragment> {
        @Override
        public MenuFragment build() {
            MenuFragment_ fragment_ = new MenuFragment_();
            // args is the bundle filled by isManager(), so the flag reaches
            // injectFragmentArguments_ when onCreate runs.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ isManager(boolean isManager) {
            args.putBoolean("isManager", isManager);
            return this;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) findViewById(id);
    }

}
