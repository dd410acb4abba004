/*
 * Shows a menu of buttons that open the feedback, team, sent-feedback and reminder screens, fills
 * a profile view from the API and logs the user out. After views are bound, initializeDrawables
 * tints each button's icon. loadProfile hides the manager-only buttons for other users and then
 * requests the profile. Logout shows a progress dialog and calls the API; on error or completion
 * it clears the stored login data, starts the login screen and finishes the host activity. Both
 * API streams are bound to the fragment lifecycle, so their callbacks stop once it ends.
 */
package br.com.talneno.valorae.fragment;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.view.View;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.activity.LoginActivity_;
import br.com.talneno.valorae.activity.MyFeedbackActivity_;
import br.com.talneno.valorae.activity.RemindersActivity_;
import br.com.talneno.valorae.activity.SentFeedbackActivity_;
import br.com.talneno.valorae.activity.TeamFeedbackActivity_;
import br.com.talneno.valorae.model.UserProfileModel;
import br.com.talneno.valorae.preferences.Preferences_;
import br.com.talneno.valorae.rest.API;
import br.com.talneno.valorae.view.UserProfileView;

import com.rey.material.widget.Button;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.menu_layout)
public class MenuFragment extends BaseCompatFragment {

    /**
     * Copied from the fragment arguments; when no argument is given it stays false, which hides
     * the team and reminders buttons.
     */
    @FragmentArg
    boolean isManager;

    @ViewById
    UserProfileView userProfile;
    @ViewById
    Button userFeedbacks;
    @ViewById
    Button teamFeedbacks;
    @ViewById
    Button sentFeedbacks;
    @ViewById
    Button reminders;
    @ViewById
    Button logout;

    @Bean
    API mApi;

    @Pref
    Preferences_ mPref;

    /**
     * Launch {@link MyFeedbackActivity}
     */
    @Click(R.id.user_feedbacks)
    void openMyFeedbackActivity() {
        MyFeedbackActivity_.intent(this).start();
    }

    /**
     * Launch {@link TeamFeedbackActivity}
     */
    @Click(R.id.team_feedbacks)
    void openTeamFeedbackActivity() {
        TeamFeedbackActivity_.intent(this).start();
    }

    /**
     * Launch {@link SentFeedbackActivity}
     */
    @Click(R.id.sent_feedbacks)
    void openSentFeedbackActivity() {
        SentFeedbackActivity_.intent(this).start();
    }

    /**
     * Log the user out
     */
    @Click(R.id.logout)
    void logout() {
        displayProgressDialog(getString(R.string.dialog_progress_logging_out));
        // An error and a completion both lead to handleLogout, so the local session is cleared
        // even when the server call fails; any emitted items are ignored.
        mApi.logout()
                .compose(bindToLifecycle())
                .subscribe(ignored -> {
                }, throwable -> handleLogout(), this::handleLogout);
    }

    /**
     * Launch {@link RemindersActivity}
     */
    @Click(R.id.reminders)
    void openRemindersActivity() {
        RemindersActivity_.intent(this).start();
    }

    /**
     * Change drawable tint
     *
     * @param drawable   Drawable to change color
     * @param colorResId Color for the tint to be applied
     */
    public void tintDrawable(Button button, Drawable drawable, @ColorRes int colorResId) {
        // Wrapping and then mutating gives this button its own tinted copy, so the tint does not
        // spread to other users of the same drawable resource.
        Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapDrawable.mutate(), ContextCompat.getColor(getContext(), colorResId));
        // The icon goes on the left at its intrinsic size, and the top, right and bottom compound
        // drawables are cleared.
        button.setCompoundDrawablesWithIntrinsicBounds(wrapDrawable, null, null, null);
    }

    /**
     * Setup drawables on the menu items
     */
    @AfterViews
    void initializeDrawables() {
        tintDrawable(userFeedbacks, ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_me), R.color.menu_drawable_color);
        tintDrawable(teamFeedbacks, ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_team), R.color.menu_drawable_color);
        tintDrawable(sentFeedbacks, ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_feedback_sent), R.color.menu_drawable_color);
        tintDrawable(reminders, ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_note), R.color.menu_drawable_color);
        tintDrawable(logout, ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_logout), R.color.menu_drawable_color);
    }

    /**
     * Load the profile
     */
    @AfterViews
    void loadProfile() {
        // GONE rather than INVISIBLE, so the hidden manager-only entries also give up their space
        // in the layout.
        if (!isManager) {
            teamFeedbacks.setVisibility(View.GONE);
            reminders.setVisibility(View.GONE);
        }
        // On failure the error is only logged and the profile view is left unbound.
        mApi.getUserProfile()
                .compose(bindToLifecycle())
                .subscribe(model -> handleProfile(model), throwable -> handleError(throwable));
    }

    /**
     * Handle profile response.
     *
     * @param model the profile being returned
     */
    final void handleProfile(UserProfileModel model) {
        userProfile.bind(model);
    }

    /**
     * Handle logout.
     */
    final void handleLogout() {
        // Update login flag
        hideProgressDialog();
        // Credentials are blanked and the session keys removed before the login screen starts, so
        // it opens with no stored session.
        mPref.isLoggedIn().put(false);
        mPref.username().put("");
        mPref.password().put("");
        mPref.team().remove();
        mPref.cookie().remove();
        mPref.isLoggedIn().remove();
        mPref.notifications().remove();
        LoginActivity_.intent(getContext()).start();
        // Finishing the host activity keeps the menu screen out of the back stack after logout.
        getActivity().finish();
    }

    /**
     * Handle errors.
     *
     * @param t the error.
     */
    final void handleError(Throwable t) {

        hideProgressDialog();
        Log.e("Error", "Could not load the profile", t);
    }
}
