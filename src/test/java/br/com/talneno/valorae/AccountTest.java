/*
 * JUnit tests, run against AppTest's server, of logout, session renewal when the server has
 * dropped a session, how errors reach callers, and feedback deletion. Calls on the API bean are
 * read through result(), which subscribes and then pumps the main looper through waitFor until a
 * first item or error arrives. cookies() reaches the bean's private cookie manager by reflection,
 * so a test can see which session the app holds.
 */
package br.com.talneno.valorae;

import android.content.Context;
import android.net.Uri;

import br.com.talneno.valorae.activity.LoginActivity_;
import br.com.talneno.valorae.activity.MainActivity_;
import br.com.talneno.valorae.exception.RetrofitException;
import br.com.talneno.valorae.exception.TouchRenewException;
import br.com.talneno.valorae.model.FeedbackModel;
import br.com.talneno.valorae.model.UserModel;
import br.com.talneno.valorae.rest.API;
import br.com.talneno.valorae.rest.API_;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logout, session renewal and the API's calls, against the stand-in server.
 */
public class AccountTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void logoutEndsTheSessionClearsTheDeviceAndOpensTheLogin() throws Exception {
        // Stored credentials let the main screen log in by itself.
        storeCredentials(MANAGER);
        // Seeded with a value so the later check shows that logout emptied it.
        prefs().notifications().put("{}");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // A cached team and a logout button mean the screen has finished loading before the click.
        waitFor(() -> !prefs().team().get().isEmpty() && main.findViewById(R.id.logout) != null);
        // Keeps the session cookie from before logout; get(0) throws if the app holds no cookie
        // yet.
        String cookie = cookies().getCookieStore().getCookies().get(0).toString();

        main.findViewById(R.id.logout).performClick();
        // Logout finishes the activity, so the checks wait for that.
        waitFor(main::isFinishing);

        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logout resets every stored value to an empty string or false.
        assertEquals("", prefs().username().get());
        assertEquals("", prefs().password().get());
        assertFalse(prefs().isLoggedIn().get());
        assertEquals("", prefs().team().get());
        assertEquals("", prefs().notifications().get());
        assertTrue(cookies().getCookieStore().getCookies().isEmpty());
        // This request bypasses the app's cookie manager and sends the old cookie, so a 401 shows
        // the server itself ended the session.
        HttpURLConnection touch = (HttpURLConnection) new URL(context.getString(R.string.api_url) + "strategy-competence/api/touch").openConnection();
        touch.setRequestProperty("Cookie", cookie);
        assertEquals(401, touch.getResponseCode());
    }

    @Test
    public void aCallAfterTheServerForgotTheSessionLogsInAgain() {
        storeCredentials(MANAGER);
        API api = API_.getInstance_(context);
        // Logs in once so a session exists; forgetSessions then makes the next call meet an
        // expired session.
        result(api.loginAndTouch(new UserModel(MANAGER, PASSWORD)));
        server.forgetSessions();

        // Two feedbacks arriving means the API logged in again with the stored credentials and
        // repeated the call.
        FeedbackModel received = (FeedbackModel) result(api.getMyFeedbacks());

        assertEquals(2, received.getFeedbackList().size());
    }

    @Test
    public void withoutStoredCredentialsAnExpiredSessionIsAnError() {
        // Nothing is stored here, so the renewal has no credentials and the call's error is a
        // TouchRenewException.
        assertTrue(result(API_.getInstance_(context).getMyFeedbacks()) instanceof TouchRenewException);
    }

    /** A server whose logins work but whose calls answer a page, not JSON: one renewal, then the error. */
    @Test
    public void aPageThatIsStillNotJsonAfterLoggingInAgainIsAnError() throws Exception {
        // Frees the port so an HttpServer can take it in its place.
        server.stop();
        HttpServer pages = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
                Uri.parse(context.getString(R.string.api_url)).getPort()), 0);
        pages.createContext("/", exchange -> {
            // Only login paths get JSON; every other path gets HTML with status 200, so the
            // failure comes from parsing, not from the HTTP status.
            boolean login = exchange.getRequestURI().getPath().endsWith("/login/mobiapi");
            byte[] body = (login ? "{\"status\":\"ok\"}" : "<html><body>Erro</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        pages.start();
        try {
            storeCredentials(MANAGER);
            Object error = result(API_.getInstance_(context).getMyFeedbacks());

            assertTrue(error instanceof RetrofitException && ((RetrofitException) error).getMessage().contains("malformed JSON"));
        } finally {
            // stop(0) closes at once without waiting for open exchanges.
            pages.stop(0);
        }
    }

    @Test
    public void deleteFeedbackRemovesIt() {
        storeCredentials(MANAGER);
        API api = API_.getInstance_(context);
        // Takes the id of the first sent feedback, so the server must hold at least one.
        String sent = ((FeedbackModel) result(api.getSentFeedback())).getFeedbackList().get(0).getId();

        // result waits for an item or an error; a call that completed without emitting either
        // would make waitFor time out.
        result(api.deleteFeedback(sent));

        // Checks the server's own store rather than what the app shows.
        for (JsonElement feedback : server.feedback()) {
            assertFalse(sent.equals(feedback.getAsJsonObject().get("id").getAsString()));
        }
        // A total of 0 means the deleted feedback was the only one sent.
        assertEquals(0, ((FeedbackModel) result(api.getSentFeedback())).getTotal());
    }

    @Test
    public void anHttpErrorReachesTheCallerWithoutARenewal() {
        API api = API_.getInstance_(context);
        // The session is valid, so the 404 that follows cannot be taken for an expired session.
        result(api.loginAndTouch(new UserModel(MANAGER, PASSWORD)));

        // An id the server does not know.
        Object error = result(api.markRead("999"));

        assertTrue(error instanceof RetrofitException && ((RetrofitException) error).getMessage().contains("404"));
    }

    /** The first item or error of a call, once it arrives on the main thread. */
    private static Object result(Observable<?> call) {
        List<Object> results = new ArrayList<>();
        // Items and errors go into the same list, so result returns whichever came first.
        call.subscribe(results::add, results::add);
        waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    private CookieManager cookies() throws Exception {
        // Reads the private field by name; renaming it makes this throw NoSuchFieldException.
        Field field = API.class.getDeclaredField("mCookieManager");
        field.setAccessible(true);
        // Uses the current singleton, which AppTest clears before each test.
        return (CookieManager) field.get(API_.getInstance_(context));
    }
}
