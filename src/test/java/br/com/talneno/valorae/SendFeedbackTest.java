/*
 * Robolectric tests of sending feedback. Each test opens the main screen as MANAGER, taps a
 * worker's card with tapCard to capture the intent it starts, and builds the feedback screen from
 * that intent. It then fills the texts and clicks a button, and waits for the screen to finish
 * before reading what the server stored through server.feedback(). Team members and outsiders get
 * different controls, and the tests check both.
 */
package br.com.talneno.valorae;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import br.com.talneno.valorae.activity.FeedbackViewActivity_;
import br.com.talneno.valorae.activity.MainActivity_;
import br.com.talneno.valorae.constants.FeedbackViewType;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static br.com.talneno.valorae.Screens.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SendFeedbackTest extends AppTest {

    @Test
    public void sendingToSomeoneOutsideTheTeamWithACopyClosesTheScreenAndToasts() {
        MainActivity_ main = openMain(MANAGER);
        RecyclerView all = main.findViewById(R.id.all_workers_list);
        Intent started = tapCard(main, all, 1); // the recent receiver, Eduardo Pereira
        // The card tells the feedback screen which mode to open in through the "viewType" extra.
        assertEquals(FeedbackViewType.SEND_FEEDBACK, started.getSerializableExtra("viewType"));
        FeedbackViewActivity_ screen = Robolectric.buildActivity(FeedbackViewActivity_.class, started).setup().get();

        assertEquals("Eduardo Pereira", text(screen, R.id.receiver_name));
        assertEquals("Analista Financeiro", text(screen, R.id.receiver_job));
        // For a receiver outside the manager's team, the copy option shows and the private
        // reminder button does not; the second test checks the reverse for a team member.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.send_copy_to_manager_wrapper).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.save_reminder).getVisibility());

        ((EditText) screen.findViewById(R.id.continue_text)).setText("Otimos relatorios");
        ((CheckBox) screen.findViewById(R.id.send_copy_to_manager_checkbox)).setChecked(true);
        screen.findViewById(R.id.send_feedback).performClick();
        // The send goes through the server, so the test polls until the screen finishes before
        // reading the store.
        waitFor(screen::isFinishing);

        // The store holds three entries before the send (the second test asserts that count), so
        // index 3 is the feedback this click created.
        JsonObject held = server.feedback().get(3).getAsJsonObject();
        assertEquals("1", held.getAsJsonObject("de").get("id").getAsString());
        assertEquals("Eduardo Pereira", held.getAsJsonObject("para").get("nome").getAsString());
        assertEquals("Otimos relatorios", held.get("continuar").getAsString());
        assertEquals("publico", held.get("tipo").getAsString());
        // "copiadoPara" is set only because the box was checked; the server renders that person as
        // an object with "nome".
        assertEquals("Helena Costa", held.getAsJsonObject("copiadoPara").get("nome").getAsString());

        // Robolectric does not hand the result back on its own, so the test passes the screen's
        // result code to the main screen, which raises the toast.
        shadowOf(main).receiveResult(started, shadowOf(screen).getResultCode(), null);
        assertEquals(main.getString(R.string.feedback_sent_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teamMemberGetsNoCopyBoxAndAReminderButEmptyTextsSendNothing() {
        MainActivity_ main = openMain(MANAGER);
        Intent started = tapCard(main, main.findViewById(R.id.results), 0); // Ana Souza, in the team
        FeedbackViewActivity_ screen = Robolectric.buildActivity(FeedbackViewActivity_.class, started).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.send_copy_to_manager_wrapper).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.save_reminder).getVisibility());

        // Both texts are still empty here, so the click must warn and not send.
        screen.findViewById(R.id.send_feedback).performClick();
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(main.getString(R.string.error_empty_feedback), warning.getContentView().getText().toString());
        assertFalse(screen.isFinishing());
        // Still three entries, so the empty send stored nothing.
        assertEquals(3, server.feedback().size());

        ((EditText) screen.findViewById(R.id.improve_text)).setText("Revisar os testes");
        // The reminder button sends with only the improve text filled and is stored as "privado".
        screen.findViewById(R.id.save_reminder).performClick();
        waitFor(screen::isFinishing);
        JsonObject held = server.feedback().get(3).getAsJsonObject();
        assertEquals("privado", held.get("tipo").getAsString());
        assertEquals("1", held.getAsJsonObject("de").get("id").getAsString());
        assertEquals("Ana Souza", held.getAsJsonObject("para").get("nome").getAsString());
    }

    @Test
    public void aDoubleTapOnSendLeavesNoProgressDialogShowing() {
        MainActivity_ main = openMain(MANAGER);
        Intent started = tapCard(main, main.findViewById(R.id.results), 0);
        FeedbackViewActivity_ screen = Robolectric.buildActivity(FeedbackViewActivity_.class, started).setup().get();

        ((EditText) screen.findViewById(R.id.continue_text)).setText("Otimo");
        screen.findViewById(R.id.send_feedback).performClick();
        // The second click lands before the first send has finished.
        screen.findViewById(R.id.send_feedback).performClick();
        waitFor(screen::isFinishing);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /** Taps the card at the position as a user does, and returns the intent it started for a result. */
    private static Intent tapCard(MainActivity_ main, RecyclerView list, int position) {
        // The list binds rows only after its data loads, so wait until the position has a view
        // holder; reading it sooner gives null.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        ((ViewGroup) list.findViewHolderForAdapterPosition(position).itemView).getChildAt(0).performClick();
        // This is the intent started with startActivityForResult, which the tests later use to
        // build the feedback screen and to return its result.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FeedbackViewActivity_.class.getName(), started.getComponent().getClassName());
        return started;
    }
}
