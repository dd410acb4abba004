/*
 * Shows one feedback item in one of six modes picked by the viewType extra, or lets the user
 * compose a new feedback or reminder for a worker. After the views are bound, initialize works out
 * whether the manager-copy option applies, sets the action bar title and hands off to one
 * initializer per mode. That initializer fills the cards, dates, texts and answer state from
 * feedbackModel, notificationModel or workerModel. Click handlers then call the API bean through
 * RxJava observables composed with bindToLifecycle. On success a handler hides the progress
 * dialog, sets a Communication ordinal as the result code with extras, and finishes. Like and
 * dislike choices live in instance-state fields and go back with a sent answer.
 */
package br.com.talneno.valorae.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.constants.Communication;
import br.com.talneno.valorae.constants.FeedbackViewType;
import br.com.talneno.valorae.constants.LikeButtonState;
import br.com.talneno.valorae.constants.LikeType;
import br.com.talneno.valorae.constants.NetworkConstants;
import br.com.talneno.valorae.model.Answer;
import br.com.talneno.valorae.model.FeedbackCreateModel;
import br.com.talneno.valorae.model.FeedbackFullModel;
import br.com.talneno.valorae.model.FeedbackModel;
import br.com.talneno.valorae.model.NotificationModel;
import br.com.talneno.valorae.model.WorkerModel;
import br.com.talneno.valorae.preferences.Preferences_;
import br.com.talneno.valorae.rest.API;
import br.com.talneno.valorae.utils.TimeUtil;

import com.google.gson.Gson;
import com.rey.material.widget.Button;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import rx.Observable;

/**
 * The modes need different extras: IMMUTABLE reads notificationModel; MY_FEEDBACK, TEAM_FEEDBACK,
 * SENT_FEEDBACK and REMINDERS read feedbackModel; SEND_FEEDBACK reads workerModel and
 * isMemberOfTeam.
 */
@EActivity(R.layout.activity_feedback_view)
public class FeedbackViewActivity extends BaseCompatActivity {

    /**
     * Made visible only in SEND_FEEDBACK mode.
     */
    @ViewById(R.id.feedback_target_text)
    TextView feedbackTarget;

    /**
     * Shown only in SEND_FEEDBACK mode and only when isMemberOfTeam is true.
     */
    @ViewById
    Button saveReminder;

    /**
     * This holder and the improve holder are made visible only by initializeMyFeedback, so
     * reactions can be given only in MY_FEEDBACK mode.
     */
    @ViewById
    View continueLikeDislikeHolder;
    @ViewById
    View improveLikeDislikeHolder;
    @ViewById
    ImageButton continueLike;

    @ViewById
    ImageButton continueDislike;

    @ViewById
    ImageButton improveLike;

    @ViewById
    ImageButton improveDislike;

    /**
     * Chooses the title and initializer in initialize; a value with no case there leaves the
     * layout as inflated.
     */
    @Extra
    FeedbackViewType viewType;

    @ViewById
    CardView receiverCard;

    /**
     * Made visible in every display mode when the feedback or notification carries a workerCopyTo
     * entry.
     */
    @ViewById(R.id.send_copy_to_manager)
    TextView sendToManager;

    @ViewById
    CardView senderCard;

    @ViewById
    TextView senderName;

    @ViewById
    Button removeReminder;

    /**
     * Shown in SEND_FEEDBACK mode only when mShouldCopyToManager is true.
     */
    @ViewById
    ViewGroup sendCopyToManagerWrapper;

    /**
     * Its checked state is read as the copyToManager flag in sendFeedbackOrReminder.
     */
    @ViewById
    CheckBox sendCopyToManagerCheckbox;

    @ViewById
    TextView sendCopyToManager;

    @ViewById
    TextView senderJob;

    @ViewById
    TextView receiverName;

    @ViewById
    TextView receiverJob;

    @ViewById
    TextView sentDate;

    @ViewById
    TextView readDate;

    @ViewById
    EditText continueText;

    @ViewById
    EditText improveText;

    @ViewById
    EditText answerText;

    /**
     * When this is non-null its id is used for answers; otherwise the notification's id is used.
     */
    @Extra
    FeedbackModel.Feedback feedbackModel;

    @Extra
    NotificationModel.NotificationHolder.Notification notificationModel;

    @Extra
    WorkerModel.Worker workerModel;

    @ViewById
    TextView answerSent;

    /**
     * Gates the save-reminder button in initializeSendFeedback.
     */
    @Extra
    boolean isMemberOfTeam;

    @ViewById(R.id.send_answer)
    Button sendAnswer;

    @ViewById
    Button sendFeedback;

    @ViewById
    ImageView rightArrow;

    @InstanceState
    LikeButtonState mContinueState = LikeButtonState.UNSELECTED;

    @InstanceState
    LikeButtonState mImproveState = LikeButtonState.UNSELECTED;

    /**
     * Supplies the team JSON that shouldCopyToManager parses.
     */
    @Pref
    Preferences_ mPreferences;

    /**
     * Parses the team JSON from preferences and the answer JSON strings into Answer objects.
     */
    private Gson mGson = new Gson();

    /**
     * Computed once in initialize, before the mode switch, so initializeSendFeedback can read it.
     */
    boolean mShouldCopyToManager;

    @Bean
    API mApi;

    @AfterViews
    void initialize() {
        // This must run before the switch below, because initializeSendFeedback depends on the
        // flag.
        mShouldCopyToManager = shouldCopyToManager();

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        switch (viewType) {
            case IMMUTABLE:
                actionBar.setTitle(getString(R.string.feedback_notification_title));
                initializeFromNotification();
                break;
            case MY_FEEDBACK:
                actionBar.setTitle(getString(R.string.my_feedback_activity_title));
                initializeMyFeedback();
                break;
            case TEAM_FEEDBACK:
                actionBar.setTitle(getString(R.string.team_feedback_activity_title));
                initializeTeamFeedback();
                break;
            case SENT_FEEDBACK:
                actionBar.setTitle(getString(R.string.sent_feedback_activity_title));
                initializeSentFeedback();
                break;
            case REMINDERS:
                actionBar.setTitle(getString(R.string.reminders_activity_title));
                initializeReminders();
                break;
            case SEND_FEEDBACK:
                actionBar.setTitle(getString(R.string.feedback_send_feedback));
                initializeSendFeedback();
                break;
        }
    }

    /**
     * The action bar up arrow acts like the system back button.
     */
    @OptionsItem(android.R.id.home)
    void pressedBack() {
        onBackPressed();
    }

    /**
     * Only SEND_FEEDBACK mode does a check; every other mode gets true. The team list is parsed
     * from the preference, and the result is false when the receiver's id equals any team member's
     * id. Example: team ids 7 and 9 with receiver 9 returns false, which hides the copy option;
     * receiver 4 returns true.
     */
    private boolean shouldCopyToManager() {
        if (viewType == FeedbackViewType.SEND_FEEDBACK) {

            final String teamJson = mPreferences.team().get();
            final WorkerModel teamModel = mGson.fromJson(teamJson, WorkerModel.class);
            final List<WorkerModel.Worker> workers = teamModel.getWorkersList();

            // No copy to the manager when the receiver belongs to the user's own team
            for (WorkerModel.Worker worker : workers) {
                // Needs workerModel to be non-null, which holds in SEND_FEEDBACK mode where it is
                // the receiver.
                if (workerModel.getId().equals(worker.getId())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The returned model is not read. The result code is the ordinal of FEEDBACK_SENT_SUCCESS, so
     * the caller compares ordinals.
     */
    final void sendFeedbackSuccess(FeedbackFullModel fullModel) {
        hideProgressDialog();
        setResult(Communication.FEEDBACK_SENT_SUCCESS.ordinal());
        finish();
    }

    /**
     * The caller has already opened a progress dialog, so each path below hides it: success,
     * request error and empty input.
     */
    private void sendFeedbackOrReminder(boolean isFeedback) {
        final String improveTextContents = improveText.getText().toString();
        final String continueTextContents = continueText.getText().toString();
        final boolean copyToManager = (sendCopyToManagerCheckbox.isChecked());

        String sendType;

        // The literal is passed as the first argument of createFeedback and is the only thing that
        // differs between a feedback and a reminder.
        if (isFeedback) {
            sendType = "publico";
        } else {
            sendType = "privado";
        }

        // At least one of the two texts must be non-empty. A blank continue text with "x" as the
        // improve text is still sent, and whitespace alone counts as text.
        if (improveTextContents.length() != 0 || continueTextContents.length() != 0) {

            // The request carries the receiver id, the copy flag and both texts. Success finishes
            // the activity; failure keeps it open through handleError.
            mApi.createFeedback(
                    sendType,
                    new FeedbackCreateModel(
                            workerModel.getId(),
                            copyToManager,
                            continueTextContents,
                            improveTextContents))
                    .compose(bindToLifecycle())
                    .subscribe(
                            this::sendFeedbackSuccess,
                            this::handleError);

        } else {
            // Hides the dialog the click handler opened, then tells the user that both fields were
            // empty.
            hideProgressDialog();
            displayWarnDialog(
                    getString(R.string.error_generic_title),
                    getString(R.string.error_empty_feedback));
        }
    }

    /**
     * The progress dialog is shown before the shared send logic, which then hides it on every
     * outcome.
     */
    @Click(R.id.send_feedback)
    void sendFeedback() {
        displayProgressDialog(getString(R.string.dialog_progress_send_feedback));
        sendFeedbackOrReminder(true);
    }

    /**
     * Same flow as sendFeedback, but the request is created as a reminder.
     */
    @Click(R.id.save_reminder)
    void sendReminder() {
        displayProgressDialog(getString(R.string.dialog_progress_send_reminder));
        sendFeedbackOrReminder(false);
    }

    /**
     * An empty answer does nothing: no dialog and no request.
     */
    @Click(R.id.send_answer)
    void sendAnswer() {

        if (!answerText.getText().toString().isEmpty()) {

            // This local broadcast goes out before the request starts and does not wait for its
            // result. It carries the item id, the answer text and the current epoch time.
            final Intent intent = new Intent("UPDATE_ANSWERED_NOTIFICATION");
            intent.putExtra("answerId",
                    feedbackModel != null ? feedbackModel.getId() : notificationModel.getId());
            intent.putExtra("answerText", answerText.getText().toString());
            intent.putExtra("answerTime", TimeUtil.convertCurrentTimeToEpoch());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            //Check for notification or feedback

            final String id = feedbackModel != null ? feedbackModel.getId() : notificationModel.getId();

            final Observable<Void> sendAnswerObservable =
                    mApi.sendAnswer(id, answerText.getText().toString());

            // The dialog opens only after the broadcast and is closed by handleSendAnswer or
            // handleError.
            displayProgressDialog(getString(R.string.dialog_progress_send_answer));

            sendAnswerObservable
                    .compose(bindToLifecycle())
                    .subscribe(
                            x -> handleSendAnswer(),
                            this::handleError);
        }
    }

    /**
     * Reads feedbackModel's id; the remove button is made visible only in REMINDERS mode, where
     * that extra is set.
     */
    @Click(R.id.remove_reminder)
    void removeReminder() {
        displayProgressDialog(getString(R.string.dialog_progress_remove_reminder));

        mApi.removeReminder(feedbackModel.getId())
                .compose(bindToLifecycle())
                .subscribe(
                        x -> handleRemoveReminder(),
                        this::handleError);
    }

    /**
     * The removed id is returned with the result so the caller can find the matching entry.
     */
    private void handleRemoveReminder() {
        hideProgressDialog();

        final Intent data = new Intent();
        data.putExtra("reminderId", feedbackModel.getId());

        setResult(Communication.REMINDER_REMOVE_SUCCESS.ordinal(), data);
        finish();
    }

    /**
     * UNSELECTED maps to null, LIKE to REACTION_LIKE and DISLIKE to REACTION_DISLIKE, so the
     * caller gets null when no reaction was chosen.
     */
    private String getButtonTypeAsString(LikeButtonState state) {
        return state == LikeButtonState.UNSELECTED ? null : state == LikeButtonState.LIKE ? NetworkConstants.REACTION_LIKE : NetworkConstants.REACTION_DISLIKE;
    }

    /**
     * The answer text is read again when the request completes, and both reaction states go back
     * with it in the result.
     */
    private void handleSendAnswer() {
        hideProgressDialog();

        final Intent data = new Intent();
        data.putExtra(
                "answerId",
                feedbackModel != null ? feedbackModel.getId() : notificationModel.getId());
        data.putExtra("answerText", answerText.getText().toString());
        data.putExtra("continueStatus", getButtonTypeAsString(mContinueState));
        data.putExtra("improveStatus", getButtonTypeAsString(mImproveState));

        setResult(Communication.ANSWER_SENT_SUCCESS.ordinal(), data);
        finish();
    }

    /**
     * Every request here shares this handler. It logs, hides the dialog and shows a generic
     * warning, but does not finish, so the user can try again.
     */
    final void handleError(Throwable t) {
        Log.e("Error", "The request failed", t);
        hideProgressDialog();
        displayWarnDialog(
                getString(R.string.error_generic_title),
                getString(R.string.error_generic_message));
    }

    /**
     * Both icons and the state are reset first, so the checks below always see UNSELECTED. True
     * then ends in LIKE and false in DISLIKE. Clicking like twice leaves LIKE selected rather than
     * clearing it.
     */
    private void selectContinue(boolean selected) {
        continueLike.setImageResource(R.drawable.ic_like_unselect);
        continueDislike.setImageResource(R.drawable.ic_dislike_unselect);
        mContinueState = LikeButtonState.UNSELECTED;

        if (selected) {
            if (mContinueState != LikeButtonState.LIKE) {
                continueLike.setImageResource(R.drawable.ic_like_select);
                mContinueState = LikeButtonState.LIKE;
            }
        } else {
            if (mContinueState != LikeButtonState.DISLIKE) {
                continueDislike.setImageResource(R.drawable.ic_dislike_select);
                mContinueState = LikeButtonState.DISLIKE;
            }
        }
    }

    /**
     * Same reset-then-select logic as selectContinue, applied to the improve pair.
     */
    void selectImprove(boolean selected) {
        improveLike.setImageResource(R.drawable.ic_like_unselect);
        improveDislike.setImageResource(R.drawable.ic_dislike_unselect);
        mImproveState = LikeButtonState.UNSELECTED;

        if (selected) {
            if (mImproveState != LikeButtonState.LIKE) {
                improveLike.setImageResource(R.drawable.ic_like_select);
                mImproveState = LikeButtonState.LIKE;
            }
        } else {
            if (mImproveState != LikeButtonState.DISLIKE) {
                improveDislike.setImageResource(R.drawable.ic_dislike_select);
                mImproveState = LikeButtonState.DISLIKE;
            }
        }
    }

    /**
     * The icon changes before the request is sent, and a failed request does not undo the
     * selection.
     */
    @Click(R.id.continue_like)
    void likeContinue() {
        selectContinue(true);
        sendReaction(true, LikeType.CONTINUE);
    }

    /**
     * Selects dislike on the continue pair and sends the matching reaction.
     */
    @Click(R.id.continue_dislike)
    void dislikeContinue() {
        selectContinue(false);
        sendReaction(false, LikeType.CONTINUE);
    }

    /**
     * Selects like on the improve pair and sends the matching reaction.
     */
    @Click(R.id.improve_like)
    void likeImprove() {
        selectImprove(true);
        sendReaction(true, LikeType.IMPROVE);
    }

    /**
     * Selects dislike on the improve pair and sends the matching reaction.
     */
    @Click(R.id.improve_dislike)
    void dislikeImprove() {
        selectImprove(false);
        sendReaction(false, LikeType.IMPROVE);
    }

    /**
     * The reaction is sent without waiting for the result; only a failure is shown.
     */
    private void sendReaction(boolean like, LikeType likeType) {
        (like ? mApi.like(feedbackModel.getId(), likeType) : mApi.dislike(feedbackModel.getId(), likeType))
                .compose(bindToLifecycle())
                .subscribe(
                        x -> {
                        },
                        this::handleError);
    }

    /**
     * Treats both Java null and a value equal to NetworkConstants.NULL_FIELD as absent. Every
     * optional field in the initializers is tested this way.
     */
    private boolean isNotNull(Object object) {
        return object != null && !NetworkConstants.NULL_FIELD.equals(object);
    }

    /**
     * This broadcast carries the notification id and is sent before any view is filled.
     */
    private void initializeFromNotification() {

        final Intent intent = new Intent("UPDATE_NOTIFICATION_COUNT");
        intent.putExtra("id", notificationModel.getId());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        senderName.setText(notificationModel.getSender().getName());
        senderJob.setText(notificationModel.getSender().getJob());

        receiverName.setText(notificationModel.getReceiver().getName());
        receiverJob.setText(notificationModel.getReceiver().getJob());

        final NotificationModel.NotificationHolder.Notification.WorkerLight supervisorData =
                notificationModel.getWorkerCopyTo();

        // The manager label appears only when a copy target exists.
        if (supervisorData != null) {
            sendToManager.setVisibility(View.VISIBLE);
        }

        // Dates print as dd/MM/yyyy in the default locale and time zone from millisecond values.
        // Creation time 0 shows as 01/01/1970 in UTC. One Date object is reused for the sent, read
        // and answer dates.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        final Date date = new Date();
        date.setTime(notificationModel.getCreated());
        sentDate.setText(getString(R.string.feedback_sent_date)
                + " " + sdf.format(date));
        sentDate.setVisibility(View.VISIBLE);

        // The read date is parsed with Long.valueOf, so it must hold a whole number of
        // milliseconds.
        if (isNotNull(notificationModel.getReadDate())) {
            date.setTime(Long.valueOf(notificationModel.getReadDate()));
            readDate.setText(getString(R.string.feedback_read_date)
                    + " " + sdf.format(date));
            readDate.setVisibility(View.VISIBLE);
        }

        if (isNotNull(notificationModel.getContinueText())) {
            continueText.setText(notificationModel.getContinueText());
        }

        // Disabling the field and removing focus together make the text read-only.
        continueText.setEnabled(false);
        continueText.setFocusable(false);

        if (isNotNull(notificationModel.getChallengeText())) {
            improveText.setText(notificationModel.getChallengeText());
        }

        improveText.setEnabled(false);
        improveText.setFocusable(false);

        // The answer shows only when both the answer date and the answer JSON are present.
        // Otherwise the send button stays available and the answer field remains editable.
        if (isNotNull(notificationModel.getAnswerDate())
                && isNotNull(notificationModel.getAnswerHolder())) {
            date.setTime(Long.valueOf(notificationModel.getAnswerDate()));
            answerSent.setText(getString(R.string.feedback_sent_answer_date)
                    + " " + sdf.format(date));
            final Answer answerObject =
                    mGson.fromJson(notificationModel.getAnswerHolder(), Answer.class);
            answerText.setText(answerObject.getAnswer());
            answerText.setEnabled(false);
            answerText.setFocusable(false);
        } else {
            sendAnswer.setVisibility(View.VISIBLE);
        }

        answerText.setVisibility(View.VISIBLE);
    }

    /**
     * The send button is shown up front and hidden again below if an answer already exists.
     */
    private void initializeMyFeedback() {
        sendAnswer.setVisibility(View.VISIBLE);

        // Mark the feedback as read when it has no read date yet
        if (!isNotNull(feedbackModel.getReadDate())) {
            // Runs only when no read date is stored. Nothing happens on success, and only a
            // failure is shown.
            mApi.markRead(feedbackModel.getId())
                    .compose(bindToLifecycle())
                    .subscribe(
                            x -> {
                            },
                            this::handleError);
        }

        senderName.setText(feedbackModel.getSender().getName());
        senderJob.setText(feedbackModel.getSender().getJob());

        receiverName.setText(feedbackModel.getReceiver().getName());
        receiverJob.setText(feedbackModel.getReceiver().getJob());

        final FeedbackModel.Feedback.WorkerLight supervisorData = feedbackModel.getWorkerCopyTo();

        if (supervisorData != null) {
            sendToManager.setVisibility(View.VISIBLE);
        }

        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        final Date date = new Date();
        date.setTime(feedbackModel.getCreated());
        sentDate.setText(getString(R.string.feedback_sent_date)
                + " " + sdf.format(date));
        sentDate.setVisibility(View.VISIBLE);

        if (isNotNull(feedbackModel.getReadDate())) {
            date.setTime(Long.valueOf(feedbackModel.getReadDate()));
            readDate.setText(getString(R.string.feedback_read_date)
                    + " " + sdf.format(date));
            readDate.setVisibility(View.VISIBLE);
        }

        if (isNotNull(feedbackModel.getContinueText())) {
            continueText.setText(feedbackModel.getContinueText());
        }

        // Here the fields only lose focus and are not disabled.
        continueText.setFocusable(false);

        if (isNotNull(feedbackModel.getChallengeText())) {
            improveText.setText(feedbackModel.getChallengeText());
        }

        improveText.setFocusable(false);

        // Any non-null answer is parsed as JSON, after which the field is locked and the send
        // button hidden.
        if (feedbackModel.getAnswer() != null) {
            final Answer answerObject =
                    mGson.fromJson(feedbackModel.getAnswer(), Answer.class);
            answerText.setText(answerObject.getAnswer());
            answerText.setFocusable(false);
            sendAnswer.setVisibility(View.GONE);
        }

        answerText.setVisibility(View.VISIBLE);

        // Both parts can be liked or disliked; reactions already stored show selected
        continueLikeDislikeHolder.setVisibility(View.VISIBLE);
        improveLikeDislikeHolder.setVisibility(View.VISIBLE);
        if (isNotNull(feedbackModel.getContinueReaction())) {
            // REACTION_LIKE restores a like, and any other stored value that passes isNotNull
            // restores a dislike.
            selectContinue(NetworkConstants.REACTION_LIKE.equals(feedbackModel.getContinueReaction()));
        }
        if (isNotNull(feedbackModel.getChallengeReaction())) {
            selectImprove(NetworkConstants.REACTION_LIKE.equals(feedbackModel.getChallengeReaction()));
        }
    }

    /**
     * Read-only view; no reaction holders or answer button are made visible here.
     */
    private void initializeTeamFeedback() {
        senderName.setText(feedbackModel.getSender().getName());
        senderJob.setText(feedbackModel.getSender().getJob());

        receiverName.setText(feedbackModel.getReceiver().getName());
        receiverJob.setText(feedbackModel.getReceiver().getJob());

        final FeedbackModel.Feedback.WorkerLight supervisorData = feedbackModel.getWorkerCopyTo();

        if (supervisorData != null) {
            sendToManager.setVisibility(View.VISIBLE);
        }

        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        final Date date = new Date();
        date.setTime(feedbackModel.getCreated());
        sentDate.setText(getString(R.string.feedback_sent_date)
                + " " + sdf.format(date));
        sentDate.setVisibility(View.VISIBLE);

        if (isNotNull(feedbackModel.getReadDate())) {
            date.setTime(Long.valueOf(feedbackModel.getReadDate()));
            readDate.setText(getString(R.string.feedback_read_date)
                    + " " + sdf.format(date));
            readDate.setVisibility(View.VISIBLE);
        }

        if (isNotNull(feedbackModel.getContinueText())) {
            continueText.setText(feedbackModel.getContinueText());
        }

        continueText.setFocusable(false);

        if (isNotNull(feedbackModel.getChallengeText())) {
            improveText.setText(feedbackModel.getChallengeText());
        }

        improveText.setFocusable(false);

        // With both an answer date and an answer, the date and text are shown; otherwise the
        // no-answer label is shown.
        if (isNotNull(feedbackModel.getAnswerDate())
                && isNotNull(feedbackModel.getAnswer())) {
            date.setTime(Long.valueOf(feedbackModel.getAnswerDate()));
            answerSent.setText(getString(R.string.feedback_sent_answer_date)
                    + " " + sdf.format(date));
            final Answer answerObject
                    = mGson.fromJson(feedbackModel.getAnswer(), Answer.class);
            answerText.setText(answerObject.getAnswer());
            // The answer field becomes visible only when an answer exists.
            answerText.setVisibility(View.VISIBLE);

        } else {
            answerSent.setText(getString(R.string.feedback_no_answer));
        }

        // The field is locked in both branches.
        answerText.setEnabled(false);
        answerText.setFocusable(false);
    }


    /**
     * Hides the sender card and arrow; the rest mirrors initializeTeamFeedback.
     */
    private void initializeSentFeedback() {
        senderCard.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);

        receiverName.setText(feedbackModel.getReceiver().getName());
        receiverJob.setText(feedbackModel.getReceiver().getJob());

        final FeedbackModel.Feedback.WorkerLight supervisorData = feedbackModel.getWorkerCopyTo();

        if (supervisorData != null) {
            sendToManager.setVisibility(View.VISIBLE);
        }


        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        final Date date = new Date();
        date.setTime(feedbackModel.getCreated());
        sentDate.setText(getString(R.string.feedback_sent_date)
                + " " + sdf.format(date));
        sentDate.setVisibility(View.VISIBLE);

        if (isNotNull(feedbackModel.getReadDate())) {
            date.setTime(Long.valueOf(feedbackModel.getReadDate()));
            readDate.setText(getString(R.string.feedback_read_date)
                    + " " + sdf.format(date));
            readDate.setVisibility(View.VISIBLE);
        }


        if (isNotNull(feedbackModel.getContinueText())) {
            continueText.setText(feedbackModel.getContinueText());
        }

        continueText.setFocusable(false);

        if (isNotNull(feedbackModel.getChallengeText())) {
            improveText.setText(feedbackModel.getChallengeText());
        }

        improveText.setFocusable(false);

        if (isNotNull(feedbackModel.getAnswerDate())
                && isNotNull(feedbackModel.getAnswer())) {
            date.setTime(Long.valueOf(feedbackModel.getAnswerDate()));
            answerSent.setText(getString(R.string.feedback_sent_answer_date)
                    + " " + sdf.format(date));
            final Answer answerObject =
                    mGson.fromJson(feedbackModel.getAnswer(), Answer.class);
            answerText.setText(answerObject.getAnswer());
            answerText.setVisibility(View.VISIBLE);
        } else {
            answerSent.setText(getString(R.string.feedback_no_answer));
        }

        answerText.setEnabled(false);
        answerText.setFocusable(false);
    }
     
    /**
     * Like the sent view, but the answer-date label is hidden, the texts are disabled, and the
     * remove button is shown.
     */
    private void initializeReminders() {
        answerSent.setVisibility(View.GONE);
        senderCard.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);

        receiverName.setText(feedbackModel.getReceiver().getName());
        receiverJob.setText(feedbackModel.getReceiver().getJob());

        final FeedbackModel.Feedback.WorkerLight supervisorData = feedbackModel.getWorkerCopyTo();

        if (supervisorData != null) {
            sendToManager.setVisibility(View.VISIBLE);
        }


        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        final Date date = new Date();
        date.setTime(feedbackModel.getCreated());
        sentDate.setText(getString(R.string.feedback_sent_date)
                + " " + sdf.format(date));
        sentDate.setVisibility(View.VISIBLE);

        if (isNotNull(feedbackModel.getReadDate())) {
            date.setTime(Long.valueOf(feedbackModel.getReadDate()));
            readDate.setText(getString(R.string.feedback_read_date)
                    + " " + sdf.format(date));
            readDate.setVisibility(View.VISIBLE);
        }


        if (isNotNull(feedbackModel.getContinueText())) {
            continueText.setText(feedbackModel.getContinueText());
        }

        continueText.setEnabled(false);
        continueText.setFocusable(false);

        if (isNotNull(feedbackModel.getChallengeText())) {
            improveText.setText(feedbackModel.getChallengeText());
        }

        improveText.setEnabled(false);
        improveText.setFocusable(false);

        if (isNotNull(feedbackModel.getAnswerDate())
                && isNotNull(feedbackModel.getAnswer())) {
            date.setTime(Long.valueOf(feedbackModel.getAnswerDate()));
            answerSent.setText(getString(R.string.feedback_sent_answer_date)
                    + " " + sdf.format(date));
            final Answer answerObject =
                    mGson.fromJson(feedbackModel.getAnswer(), Answer.class);
            answerText.setText(answerObject.getAnswer());
        } else {
            answerSent.setText(getString(R.string.feedback_no_answer));
        }

        answerText.setEnabled(false);
        answerText.setFocusable(false);

        // This is the only mode that shows the remove button.
        removeReminder.setVisibility(View.VISIBLE);
    }

    /**
     * The text fields stay editable here. The receiver comes from workerModel, with getLabel used
     * as the job line.
     */
    private void initializeSendFeedback() {
        feedbackTarget.setVisibility(View.VISIBLE);
        senderCard.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);

        receiverName.setText(workerModel.getName());
        receiverJob.setText(workerModel.getLabel());

        if (mShouldCopyToManager) {
            sendCopyToManagerWrapper.setVisibility(View.VISIBLE);
        }

        // Takes the text before the first space: a name "X Y" gives "X". A name that starts with a
        // space gives an empty first name.
        final String firstName = workerModel.getName().split(" ")[0];
        // The label is built from a literal string, not from a resource.
        sendCopyToManager.setText("Enviar cópia ao gestor de " + firstName);

        sendFeedback.setVisibility(View.VISIBLE);

        if (isMemberOfTeam) {
            saveReminder.setVisibility(View.VISIBLE);
        }
    }
}
