/*
 * Checks the notification list on the main screen: the unread count in the "(n)" form, bold text
 * for unread rows, the icon and wording of team notifications, the empty state, and answering from
 * the feedback view a row opens. Each test stores one account's credentials, then builds the main
 * screen with start, which waits until the list has rows. Rows are opened with open, which builds
 * a FeedbackViewActivity_ from the for-result intent. Read state is checked again after a second
 * start, on a new activity instance.
 */
package br.com.talneno.valorae;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.talneno.valorae.activity.FeedbackViewActivity_;
import br.com.talneno.valorae.activity.MainActivity_;
import br.com.talneno.valorae.constants.Communication;
import br.com.talneno.valorae.model.UserModel;
import br.com.talneno.valorae.rest.API;
import br.com.talneno.valorae.rest.API_;

import com.google.gson.JsonObject;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTest {

    private static MainActivity_ start() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // list() is null until the page holding it exists, so it is checked before its child
        // count.
        waitFor(() -> list(main) != null && list(main).getChildCount() > 0);
        return main;
    }

    private static String count(MainActivity_ main) {
        return ((TextView) main.findViewById(R.id.count)).getText().toString();
    }

    private static RecyclerView list(MainActivity_ main) {
        return main.findViewById(R.id.notifications_list);
    }

    private static TextView description(MainActivity_ main, int position) {
        RecyclerView.ViewHolder holder = list(main).findViewHolderForAdapterPosition(position);
        // The holder is null for a position that is not bound, so callers that wait check
        // description for null first.
        return holder == null ? null : holder.itemView.findViewById(R.id.description);
    }

    private static boolean bold(MainActivity_ main, int position) {
        Typeface typeface = description(main, position).getTypeface();
        // Unread rows are bold; a missing typeface counts as not bold.
        return typeface != null && (typeface.getStyle() & Typeface.BOLD) != 0;
    }

    /** Clicks the row and builds the notification view it starts. */
    private static ActivityController<FeedbackViewActivity_> open(MainActivity_ main, int position) {
        ViewGroup row = (ViewGroup) list(main).findViewHolderForAdapterPosition(position).itemView;
        row.getChildAt(0).performClick();
        // Rows start the view for a result, so the intent is taken from that record.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        // setup runs the view through its start, which is enough to mark the notification read, as
        // the first test shows without using the view.
        return Robolectric.buildActivity(FeedbackViewActivity_.class, started).setup();
    }

    @Test
    public void openingANotificationMarksItReadAndTheCountStaysAfterANewStart() {
        storeCredentials(MANAGER);
        MainActivity_ main = start();
        // Two unread notifications give "(2)", and both rows start bold.
        waitFor(() -> "(2)".equals(count(main)));
        assertTrue(description(main, 0).getText().toString().startsWith("Helena Costa enviou um feedback para você em"));
        assertTrue(bold(main, 0) && bold(main, 1));

        open(main, 0);
        waitFor(() -> "(1)".equals(count(main)));
        // The row is rebound asynchronously, so the wait also covers a moment with no holder.
        waitFor(() -> description(main, 0) != null && !bold(main, 0));
        assertTrue(bold(main, 1));

        // A fresh main screen still counts one unread and shows row 0 as read, so the read mark
        // outlives the first activity.
        MainActivity_ again = start();
        waitFor(() -> "(1)".equals(count(again)));
        assertFalse(bold(again, 0));
    }

    @Test
    public void answeringFromANotificationSendsItAndShowsItAfterwards() {
        storeCredentials(MANAGER);
        MainActivity_ main = start();
        FeedbackViewActivity_ view = open(main, 1).get();
        Intent started = view.getIntent();
        assertFalse(view.findViewById(R.id.continue_text).isEnabled());
        assertFalse(view.findViewById(R.id.improve_text).isEnabled());
        TextView answer = view.findViewById(R.id.answer_text);
        assertTrue(answer.isShown() && answer.isEnabled());

        answer.setText("Obrigado, vou documentar.");
        view.findViewById(R.id.send_answer).performClick();
        waitFor(view::isFinishing);
        // Notification row 1 refers to the server's first feedback; the server keeps the answer as
        // the JSON body sent.
        JsonObject held = server.feedback().get(0).getAsJsonObject();
        assertEquals("{\"resposta\":\"Obrigado, vou documentar.\"}", held.get("resposta").getAsString());
        ShadowActivity result = shadowOf(view);
        // The result is delivered against the intent that started the view, which is what brings
        // up the success toast.
        shadowOf(main).receiveResult(started, result.getResultCode(), result.getResultIntent());
        assertEquals(main.getString(R.string.answer_sent_success), ShadowToast.getTextOfLatestToast());

        waitFor(() -> description(main, 1) != null && !bold(main, 1));
        // Reopening shows the stored answer disabled and no send button.
        FeedbackViewActivity_ reopened = open(main, 1).get();
        TextView shown = reopened.findViewById(R.id.answer_text);
        assertEquals("Obrigado, vou documentar.", shown.getText().toString());
        assertFalse(shown.isEnabled());
        assertEquals(View.GONE, reopened.findViewById(R.id.send_answer).getVisibility());
    }

    @Test
    public void aManagerSeesTheTeamIconAndTheReceiverOnTeamNotifications() {
        storeCredentials("helena@example.com");
        MainActivity_ main = start();
        assertTrue(description(main, 0).getText().toString().startsWith("Eduardo Pereira, da sua equipe, recebeu um feedback em"));
        ImageView icon = list(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon);
        // The team icon is checked through the resource id its drawable was created from.
        assertEquals(R.drawable.ic_notification_feedback_team, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Read state is per notification: Eduardo's answer to a feedback opened before arrives unread.
        waitFor(() -> "(3)".equals(count(main)));
        open(main, 0);
        waitFor(() -> "(2)".equals(count(main)));
        API api = API_.getInstance_(main);
        List<Object> answered = new ArrayList<>();
        // Logs in as Eduardo, sends his answer to the server's third feedback, then logs in again
        // with Helena's credentials before the new start. Both values and errors go into answered,
        // so the wait ends either way.
        api.loginAndTouch(new UserModel("eduardo@example.com", PASSWORD))
                .concatMap(x -> api.sendAnswer(server.feedback().get(2).getAsJsonObject().get("id").getAsString(), "Obrigado."))
                .concatMap(x -> api.loginAndTouch(new UserModel("helena@example.com", PASSWORD)))
                .subscribe(answered::add, answered::add);
        waitFor(() -> !answered.isEmpty());
        MainActivity_ again = start();
        // The count is back to three: row 0 stays read, and Eduardo's answer arrives as row 1,
        // bold.
        waitFor(() -> "(3)".equals(count(again)));
        assertFalse(bold(again, 0));
        assertTrue(description(again, 1).getText().toString().startsWith("Eduardo Pereira"));
        assertTrue(bold(again, 1));
    }

    @Test
    public void aUserWithoutNotificationsSeesTheEmptyStateAndNoCount() {
        storeCredentials("sofia@example.com");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The state view exists only once its page is built, so null is checked before its state
        // is read.
        waitFor(() -> main.findViewById(R.id.notifications_state_view) != null && ((MultiStateView)
                main.findViewById(R.id.notifications_state_view)).getViewState() == MultiStateView.VIEW_STATE_EMPTY);
        // With no notifications the count text is empty rather than "(0)".
        assertEquals("", count(main));
    }
}
