package br.com.talneno.valorae;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import br.com.talneno.valorae.preferences.Preferences_;
import br.com.talneno.valorae.rest.API_;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in server on the port of api_url, with a fresh API bean
 * (the app's singleton would otherwise keep the previous test's application and cookies).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String MANAGER = "carlos@example.com";
    protected static final String MEMBER = "ana@example.com";
    protected static final String PASSWORD = "senha123";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_url)).getPort());
        Field instance = API_.class.getDeclaredField("instance_");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Preferences_ prefs() {
        return new Preferences_(RuntimeEnvironment.getApplication());
    }

    /** Credentials as a login stores them, so the app logs in again by itself when it needs to. */
    protected static void storeCredentials(String email) {
        prefs().username().put(email);
        prefs().password().put(PASSWORD);
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Whether the latest dialog is showing with the given message. */
    protected static boolean isWarningShown(Activity activity, int message) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.getContentView() != null
                && activity.getString(message).equals(dialog.getContentView().getText().toString());
    }

    /** The text of the TextView with the given id on the screen. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity that the given one started last. */
    protected static Class<?> startedBy(Activity activity) throws ClassNotFoundException {
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
