/*
 * Tests of the login screen: the form on a first start, a manual login that stores credentials and
 * opens the main screen, warnings for refused or empty input, automatic login from stored
 * credentials and the form shown again when those are refused. Each test builds a fresh
 * LoginActivity_, and logIn fills both fields before clicking.
 */
package br.com.talneno.valorae;

import android.view.View;
import android.widget.EditText;

import br.com.talneno.valorae.activity.LoginActivity_;
import br.com.talneno.valorae.activity.MainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void startWithNothingStoredShowsTheForm() {
        // Nothing is stored, so no automatic attempt starts: the form is shown and the spinner
        // hidden.
        LoginActivity_ activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.form_wrapper).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_spinner).getVisibility());
    }

    @Test
    public void loginStoresTheCredentialsAndOpensTheMainScreen() {
        LoginActivity_ activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();

        logIn(activity, MANAGER, PASSWORD);
        // The activity finishes after a successful login, so the stored values are checked only
        // then.
        waitFor(activity::isFinishing);

        assertEquals(MANAGER, prefs().username().get());
        assertEquals(PASSWORD, prefs().password().get());
        assertTrue(prefs().isLoggedIn().get());
        assertEquals(MainActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOrEmptyFieldsWarnAndStoreNothing() {
        LoginActivity_ activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();

        // The server refuses this password.
        logIn(activity, MANAGER, "errada");
        waitFor(() -> isWarningShown(activity, R.string.error_login_message));
        // Dismissed so that the next check needs a new dialog; otherwise the old, still-showing
        // one would satisfy it at once.
        ShadowDialog.getLatestDialog().dismiss();
        // Empty fields give the same warning.
        logIn(activity, "", "");
        waitFor(() -> isWarningShown(activity, R.string.error_login_message));

        assertEquals("", prefs().username().get());
        assertFalse(prefs().isLoggedIn().get());
        // null means no activity was started at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedCredentialsLogInWithoutAClick() {
        storeCredentials(MEMBER);
        LoginActivity_ activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();

        // No click is needed: the stored credentials log in during setup.
        waitFor(activity::isFinishing);

        assertEquals(MainActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedStoredCredentialsShowTheFormWithTheWarning() {
        prefs().username().put(MEMBER);
        // A password the server refuses.
        prefs().password().put("antiga");
        LoginActivity_ activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();

        waitFor(() -> isWarningShown(activity, R.string.error_login_message));

        // The form is shown again and the activity stays open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.form_wrapper).getVisibility());
        assertFalse(activity.isFinishing());
    }

    private static void logIn(LoginActivity_ activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // Clicked only after both fields are set, since the login reads them.
        activity.findViewById(R.id.login).performClick();
    }
}
