/*
 * Exercises the menu page of the main screen, the lists its buttons open and the feedback view
 * opened from their rows. Each screen is reached as a user reaches it: menu builds the main screen
 * and waits for the profile, and open taps a menu button and builds whatever activity the started
 * intent names. openRow then taps a row and builds the feedback view, and returnResult hands that
 * view's result back to the list. Data beyond what the server starts with is created through the
 * app's own API with send and call, and stored reads the server's copy of a feedback to check what
 * a click sent.
 */
package br.com.talneno.valorae;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.talneno.valorae.activity.FeedbackViewActivity_;
import br.com.talneno.valorae.activity.MainActivity_;
import br.com.talneno.valorae.activity.MyFeedbackActivity_;
import br.com.talneno.valorae.activity.RemindersActivity_;
import br.com.talneno.valorae.activity.SentFeedbackActivity_;
import br.com.talneno.valorae.activity.TeamFeedbackActivity_;
import br.com.talneno.valorae.model.FeedbackCreateModel;
import br.com.talneno.valorae.rest.API;
import br.com.talneno.valorae.rest.API_;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu and the four screens its buttons open, each reached as the app reaches it. */
public class MenuTest extends AppTest {

    // ---- menu

    @Test
    public void menuShowsTheProfileAndOpensItsFourScreens() throws Exception {
        MainActivity_ main = menu(MANAGER);

        assertEquals("Gerente de Projetos", text(main.findViewById(R.id.user_profile), R.id.job));
        // Buttons and screen classes are paired by index, so each click must start the class at
        // the same position; reordering one array without the other breaks the check.
        int[] buttons = {R.id.user_feedbacks, R.id.team_feedbacks, R.id.sent_feedbacks, R.id.reminders};
        Class<?>[] screens = {MyFeedbackActivity_.class, TeamFeedbackActivity_.class, SentFeedbackActivity_.class,
                RemindersActivity_.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], startedBy(main));
        }
    }

    @Test
    public void aUserWithoutATeamHasNoTeamFeedbackOrReminders() {
        MainActivity_ main = menu(MEMBER);

        // Without a team, the team-feedback and reminders buttons are hidden while the
        // sent-feedback button stays shown.
        assertEquals(View.GONE, main.findViewById(R.id.team_feedbacks).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.reminders).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.sent_feedbacks).getVisibility());
    }

    // ---- my feedback

    @Test
    public void myFeedbackListsWhatTheUserReceivedAndSearchesIt() {
        // The manager has received two feedbacks; the larger timestamp comes first in the expected
        // rows, so the list is newest first.
        Activity list = open(MANAGER, R.id.user_feedbacks, 2);

        // Each expected string is a row's texts in layout order, each followed by "|": sender,
        // date, receiver, then continue and challenge texts held in one view.
        assertEquals(Arrays.asList(
                "De: Helena Costa|" + day(1793707200000L) + "|Para: Carlos Lima|Continuar: Otima conducao da reuniao com o cliente.\nDesafio: Delegar mais tarefas ao time.|",
                "De: Ana Souza|" + day(1793620800000L) + "|Para: Carlos Lima|Continuar: Continue ajudando a equipe com as entregas.\nDesafio: Documentar melhor as decisoes do projeto.|"),
                rows(list));
        // Search ignores case: "ANA" keeps only Ana Souza's feedback here.
        search(list, "ANA");
        assertEquals(1, rows(list).size());
        assertTrue(rows(list).get(0).startsWith("De: Ana Souza"));
        // Neither "diretora" nor "gerente de" appears in the row texts, so search also matches
        // fields the rows do not show.
        search(list, "diretora");
        assertTrue(rows(list).get(0).startsWith("De: Helena Costa"));
        search(list, "gerente de");
        assertEquals(2, rows(list).size());
        // A search with no match empties the list but keeps the list view shown, unlike the empty
        // state of a user who received nothing.
        search(list, "ninguem");
        assertEquals(0, rows(list).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.feedbacks).getVisibility());
    }

    @Test
    public void nothingReceivedShowsTheEmptyState() {
        // MEMBER has received nothing, so the list is hidden and the empty-state message is shown
        // instead.
        storeCredentials(MEMBER);
        Activity list = Robolectric.buildActivity(MyFeedbackActivity_.class).setup().get();

        waitFor(() -> list.findViewById(R.id.feedbacks).getVisibility() == View.GONE);
        assertTrue(visibleText(list, R.string.empty_my_feedback));
    }

    @Test
    public void answeringMarksReadSendsTheAnswerAndUpdatesTheList() {
        Activity list = open(MANAGER, R.id.user_feedbacks, 2);

        // Row 1 is Ana Souza's feedback, which the server holds under id "1"; opening the view is
        // enough for a read time to reach the server.
        FeedbackViewActivity_ view = openRow(list, 1, true);
        waitFor(() -> stored("1").has("lidoEm"));
        assertEquals("Ana Souza", text(view, R.id.sender_name));
        ((TextView) view.findViewById(R.id.answer_text)).setText("Obrigado!");
        view.findViewById(R.id.send_answer).performClick();
        waitFor(view::isFinishing);
        // The server keeps the answer field as the request body the app sent, so the expected
        // value is that JSON text.
        assertEquals("{\"resposta\":\"Obrigado!\"}", stored("1").get("resposta").getAsString());
        // The success toast appears only after the view's result has been handed back to the list.
        returnResult(list, view);
        assertEquals(list.getString(R.string.answer_sent_success), ShadowToast.getTextOfLatestToast());

        // Reopening the same row shows the stored answer locked: not focusable and with no send
        // button.
        FeedbackViewActivity_ again = openRow(list, 1, true);
        assertEquals("Obrigado!", text(again, R.id.answer_text));
        assertFalse(again.findViewById(R.id.answer_text).isFocusable());
        assertEquals(View.GONE, again.findViewById(R.id.send_answer).getVisibility());
    }

    // ---- like / dislike

    @Test
    public void likeAndDislikeEachPartReachTheServerAndShowSelected() {
        Activity list = open(MANAGER, R.id.user_feedbacks, 2);
        // Row 0 is Helena Costa's feedback, held by the server under id "2".
        FeedbackViewActivity_ view = openRow(list, 0, true);

        assertEquals(View.VISIBLE, view.findViewById(R.id.continue_like_dislike_holder).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.improve_like_dislike_holder).getVisibility());
        view.findViewById(R.id.continue_like).performClick();
        view.findViewById(R.id.improve_dislike).performClick();
        // Each reaction is sent on its own, so the wait lasts until both fields have reached the
        // server.
        waitFor(() -> stored("2").has("reagiuContinuar") && stored("2").has("reagiuDesafio"));
        assertEquals("like", stored("2").get("reagiuContinuar").getAsString());
        assertEquals("dislike", stored("2").get("reagiuDesafio").getAsString());
        // Icons go in the order continue like, continue dislike, improve like, improve dislike;
        // each pair shows only its chosen reaction as selected.
        assertIcons(view, R.drawable.ic_like_select, R.drawable.ic_dislike_unselect,
                R.drawable.ic_like_unselect, R.drawable.ic_dislike_select);

        // Switching continue to dislike replaces the stored reaction and moves the selection
        // within that pair, leaving the improve pair as it was.
        view.findViewById(R.id.continue_dislike).performClick();
        waitFor(() -> "dislike".equals(stored("2").get("reagiuContinuar").getAsString()));
        assertIcons(view, R.drawable.ic_like_unselect, R.drawable.ic_dislike_select,
                R.drawable.ic_like_unselect, R.drawable.ic_dislike_select);
    }

    @Test
    public void reactionsComeBackWithTheAnswerAndShowWhenReopened() {
        Activity list = open(MANAGER, R.id.user_feedbacks, 2);
        FeedbackViewActivity_ view = openRow(list, 0, true);

        // The reaction is given before the answer is sent; after the result returns, reopening the
        // row shows it selected, so it reached the list's data along with the answer.
        view.findViewById(R.id.improve_like).performClick();
        ((TextView) view.findViewById(R.id.answer_text)).setText("Certo");
        view.findViewById(R.id.send_answer).performClick();
        waitFor(view::isFinishing);
        returnResult(list, view);

        assertIcons(openRow(list, 0, true), R.drawable.ic_like_unselect, R.drawable.ic_dislike_unselect,
                R.drawable.ic_like_select, R.drawable.ic_dislike_unselect);
    }

    // ---- team feedback

    @Test
    public void teamFeedbackListsSearchesAndOpensReadOnly() {
        List<String> ids = send(MANAGER, "publico", "3", "4");
        storeCredentials("bruno@example.com");
        API api = api();
        call(api.getMyFeedbacks());
        call(api.sendAnswer(ids.get(0), "Valeu"));
        call(api.logout());
        Activity list = open(MANAGER, R.id.team_feedbacks, 2);

        search(list, "designer");
        assertEquals(1, rows(list).size());
        assertTrue(rows(list).get(0).contains("Para: Diana Rocha"));
        // Team feedback opens as a plain start, not for a result; the unanswered one shows the
        // no-answer text and no send button.
        FeedbackViewActivity_ unanswered = openRow(list, 0, false);
        assertEquals(list.getString(R.string.feedback_no_answer), text(unanswered, R.id.answer_sent));
        assertEquals(View.GONE, unanswered.findViewById(R.id.send_answer).getVisibility());

        search(list, "bruno");
        FeedbackViewActivity_ answered = openRow(list, 0, false);
        assertEquals("Valeu", text(answered, R.id.answer_text));
        assertEquals(View.VISIBLE, answered.findViewById(R.id.answer_text).getVisibility());
        // The answered one shows Bruno's answer, visible but disabled.
        assertFalse(answered.findViewById(R.id.answer_text).isEnabled());
    }

    // ---- sent feedback

    @Test
    public void sentFeedbackListsSearchesAndOpensWithoutTheSenderCard() {
        // The sent list holds both the public feedback and the reminder as two rows; "financeiro"
        // narrows it to the one for Eduardo Pereira.
        send(MANAGER, "publico", "3");
        send(MANAGER, "privado", "4");
        Activity list = open(MANAGER, R.id.sent_feedbacks, 2);

        search(list, "financeiro");
        assertEquals(1, rows(list).size());
        FeedbackViewActivity_ view = openRow(list, 0, false);
        assertEquals("Eduardo Pereira", text(view, R.id.receiver_name));
        // Sent feedback hides the sender card as well as the send button.
        assertEquals(View.GONE, view.findViewById(R.id.sender_card).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.send_answer).getVisibility());
    }

    // ---- reminders

    @Test
    public void remindersListSearchOpenAndRemove() {
        // ids keeps the reminder ids in target order, so ids.get(1) is the reminder to "3", with
        // texts "C3" and "D3". The public feedback to "4" is not a reminder, which is why the list
        // opens with two rows.
        List<String> ids = send(MANAGER, "privado", "2", "3");
        send(MANAGER, "publico", "4");
        Activity list = open(MANAGER, R.id.reminders, 2);

        search(list, "desenvolvedor");
        // The reminder was created during the test, so its date is the current day in the same
        // format.
        assertEquals(Arrays.asList("Para: Bruno Alves|" + day(System.currentTimeMillis()) + "|Continuar: C3\nDesafio: D3|"),
                rows(list));
        // The search is cleared so row 0 comes from the full list; that row is Bruno Alves's
        // reminder, the one ids.get(1) names.
        search(list, "");
        FeedbackViewActivity_ view = openRow(list, 0, true);
        assertEquals("Bruno Alves", text(view, R.id.receiver_name));
        // Reminder texts are read-only in the view.
        assertFalse(view.findViewById(R.id.continue_text).isEnabled());
        view.findViewById(R.id.remove_reminder).performClick();
        waitFor(view::isFinishing);
        // Removal is checked on the server: no held feedback keeps the removed reminder's id.
        for (JsonElement f : server.feedback()) {
            assertFalse(ids.get(1).equals(f.getAsJsonObject().get("id").getAsString()));
        }
        returnResult(list, view);
        assertEquals(list.getString(R.string.reminder_remove_success), ShadowToast.getTextOfLatestToast());
        // Once the result comes back, the list drops the removed row and the filter no longer
        // finds it.
        assertEquals(1, rows(list).size());
        assertTrue(rows(list).get(0).startsWith("Para: Ana Souza"));
        search(list, "desenvolvedor");
        assertTrue(rows(list).isEmpty());
        search(list, "");

        // Removing the last remaining reminder turns the list into its empty state.
        FeedbackViewActivity_ last = openRow(list, 0, true);
        last.findViewById(R.id.remove_reminder).performClick();
        waitFor(last::isFinishing);
        returnResult(list, last);
        assertTrue(visibleText(list, R.string.empty_reminders));
    }

    // ---- searching a list that did not load

    /** Without credentials each list fails to load; a search then has nothing to filter. */
    @Test
    public void aSearchAfterTheListFailedToLoadShowsNothing() {
        // The warning dialog is dismissed before searching; afterwards the adapter is still null,
        // so the search built no list.
        for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(
                MyFeedbackActivity_.class, RemindersActivity_.class)) {
            Activity list = Robolectric.buildActivity(screen).setup().get();
            waitFor(() -> isWarningShown(list, R.string.error_generic_message));
            ShadowDialog.getLatestDialog().dismiss();

            search(list, "ana");
            assertNull(((RecyclerView) list.findViewById(R.id.feedbacks)).getAdapter());
        }
    }

    // ---- helpers

    /** The main screen of the given user, once its menu shows the user's name. */
    private static MainActivity_ menu(String email) {
        storeCredentials(email);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The expected profile name is chosen per account: MANAGER shows Carlos Lima, any other
        // email Ana Souza.
        String name = email.equals(MANAGER) ? "Carlos Lima" : "Ana Souza";
        waitFor(() -> main.findViewById(R.id.user_profile) != null); // the team has loaded: the pages exist
        // This wait must come second because text() dereferences the profile view, which is null
        // until the pages exist.
        waitFor(() -> name.equals(text(main.findViewById(R.id.user_profile), R.id.name)));
        return main;
    }

    /** The screen a menu button opens, once its list shows the given number of rows. */
    private static Activity open(String email, int button, int rows) {
        MainActivity_ main = menu(email);
        main.findViewById(button).performClick();
        // The intent the click started is read from the main screen's shadow and used to build the
        // real screen, so the list gets whatever extras the menu put in.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        // Rows arrive asynchronously; the helper returns only once the count matches, so callers
        // can search and tap rows at once.
        waitFor(() -> rows(list).size() == rows);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // A missing class becomes an AssertionError, so the helper needs no checked exception
            // and the test fails with the cause attached.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a row and builds the feedback screen it starts (for a result or not). */
    private static FeedbackViewActivity_ openRow(Activity list, int row, boolean forResult) {
        // The tap goes to the row's first child rather than to the row itself.
        RecyclerView recycler = list.findViewById(R.id.feedbacks);
        ((ViewGroup) recycler.getChildAt(row)).getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(list);
        // The flag has to match how the list starts the view: true takes the intent from the
        // record of a start for result, false from a plain start.
        Intent intent = forResult ? shadow.getNextStartedActivityForResult().intent : shadow.getNextStartedActivity();
        return Robolectric.buildActivity(FeedbackViewActivity_.class, intent).setup().get();
    }

    private static void returnResult(Activity list, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        // The result is delivered against the view's own intent, so the list handles it as the
        // reply to the start that opened the view.
        shadowOf(list).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        waitFor(() -> true);
    }

    private static void search(Activity list, String text) {
        ((TextView) list.findViewById(R.id.search_field)).setText(text);
        list.findViewById(R.id.search).performClick();
        // A condition that already holds makes this a single waitFor call; the list is read only
        // after it.
        waitFor(() -> true);
    }

    /** Each row of the list as its texts, each followed by "|". */
    private static List<String> rows(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.feedbacks);
        // Measuring and laying out at 1080 by 4000 pixels makes the RecyclerView create its child
        // views; only rows that fit in that height are counted.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            out.add(texts(recycler.getChildAt(i)));
        }
        return out;
    }

    private static String texts(View view) {
        // A TextView yields its text followed by "|"; a group concatenates its children depth
        // first, and any other view adds nothing. For example, a row holding text views "A", "B"
        // and "C" gives "A|B|C|".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Whether a shown TextView on the screen holds the string. */
    private static boolean visibleText(Activity activity, int string) {
        View root = activity.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches contained text ignoring case; only the first match is checked
        // for being shown.
        root.findViewsWithText(found, activity.getString(string), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0).isShown();
    }

    private static void assertIcons(Activity view, int... icons) {
        // Exactly four icons are expected, one per button in this order.
        int[] buttons = {R.id.continue_like, R.id.continue_dislike, R.id.improve_like, R.id.improve_dislike};
        for (int i = 0; i < buttons.length; i++) {
            ImageButton button = view.findViewById(buttons[i]);
            assertEquals(icons[i], shadowOf(button.getDrawable()).getCreatedFromResId());
        }
    }

    private static String day(long millis) {
        // Formats in the default time zone as dd/MM/yyyy, the form of the dates in the rows.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(millis));
    }

    /** The feedback as the server holds it. */
    private JsonObject stored(String id) {
        // Linear search of the server's feedback by id string; an absent id fails the test rather
        // than returning null.
        for (JsonElement f : server.feedback()) {
            if (id.equals(f.getAsJsonObject().get("id").getAsString())) {
                return f.getAsJsonObject();
            }
        }
        throw new AssertionError("no feedback " + id);
    }

    private static API api() {
        return API_.getInstance_(RuntimeEnvironment.getApplication());
    }

    /** Feedback ("publico") or reminders ("privado") from the user to the given ids, through the app's API. */
    private static List<String> send(String email, String type, String... to) {
        storeCredentials(email);
        List<String> ids = new ArrayList<>();
        for (String id : to) {
            // Each call waits for its reply, so ids follow the order of to; for example,
            // send(MANAGER, "privado", "2", "3") creates texts C2/D2 and C3/D3 and returns two
            // ids.
            ids.add(call(api().createFeedback(type, new FeedbackCreateModel(id, false, "C" + id, "D" + id))).getFeedbackId());
        }
        // The session is closed through the API once every feedback is sent.
        call(api().logout());
        return ids;
    }

    private static <T> T call(Observable<T> observable) {
        List<T> out = new ArrayList<>();
        boolean[] done = {false};
        // An error is rethrown as an AssertionError; completion sets done, which waitFor polls.
        observable.subscribe(out::add, e -> {
            throw new AssertionError(e);
        }, () -> done[0] = true);
        waitFor(() -> done[0]);
        // Returns the last emitted value, or null when the observable completed without emitting.
        return out.isEmpty() ? null : out.get(out.size() - 1);
    }
}
