/*
 * Subclass of FeedbackViewActivity that fills the parent's fields before the parent's code needs
 * them. In onCreate it sets the preferences and API objects, the intent extras and the saved
 * like/dislike states. Once the layout is set, it looks up the view references, attaches the click
 * listeners and then calls initialize(). It also offers IntentBuilder_, a chained way to start
 * this screen with the five extras under the keys declared here, from a context, an activity or
 * either kind of fragment.
 */
package br.com.talneno.valorae.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.constants.FeedbackViewType;
import br.com.talneno.valorae.constants.LikeButtonState;
import br.com.talneno.valorae.model.FeedbackModel;
import br.com.talneno.valorae.model.NotificationModel;
import br.com.talneno.valorae.model.WorkerModel;
import br.com.talneno.valorae.preferences.Preferences_;
import br.com.talneno.valorae.rest.API_;

import com.rey.material.widget.Button;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedbackViewActivity_
    extends FeedbackViewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * IntentBuilder_ writes under these keys and injectExtras_ reads under the same names, so a
     * renamed key must change in both places.
     */
    public final static String NOTIFICATION_MODEL_EXTRA = "notificationModel";
    public final static String FEEDBACK_MODEL_EXTRA = "feedbackModel";
    public final static String VIEW_TYPE_EXTRA = "viewType";
    public final static String WORKER_MODEL_EXTRA = "workerModel";
    public final static String IS_MEMBER_OF_TEAM_EXTRA = "isMemberOfTeam";
    /**
     * This instance's own notifier, so that its setContentView calls trigger only its own view
     * lookups.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one while init_ registers the listener, then restores
        // the previous one after super.onCreate. Registration therefore lands on this activity's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so preferences, API, extras and restored states are already
        // set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, which fires onViewChanged to bind
        // views and call initialize().
        setContentView(R.layout.activity_feedback_view);
    }

    private void init_(Bundle savedInstanceState) {
        mPreferences = new Preferences_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApi = API_.getInstance_(this);
        // Extras are read from the starting intent on every create, including a recreated
        // instance; only the two like/dislike states come from saved state.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires after the view is attached, so the lookups in onViewChanged find the
        // new layout; the other two variants do the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each widget is looked up by id, and a lookup yields null when the layout lacks that id,
        // which is why each listener below is attached only under a null check.
        feedbackTarget = ((TextView) hasViews.internalFindViewById(R.id.feedback_target_text));
        senderCard = ((CardView) hasViews.internalFindViewById(R.id.sender_card));
        senderName = ((TextView) hasViews.internalFindViewById(R.id.sender_name));
        senderJob = ((TextView) hasViews.internalFindViewById(R.id.sender_job));
        rightArrow = ((ImageView) hasViews.internalFindViewById(R.id.right_arrow));
        receiverCard = ((CardView) hasViews.internalFindViewById(R.id.receiver_card));
        receiverName = ((TextView) hasViews.internalFindViewById(R.id.receiver_name));
        receiverJob = ((TextView) hasViews.internalFindViewById(R.id.receiver_job));
        sendToManager = ((TextView) hasViews.internalFindViewById(R.id.send_copy_to_manager));
        sentDate = ((TextView) hasViews.internalFindViewById(R.id.sent_date));
        readDate = ((TextView) hasViews.internalFindViewById(R.id.read_date));
        continueText = ((EditText) hasViews.internalFindViewById(R.id.continue_text));
        continueLikeDislikeHolder = hasViews.internalFindViewById(R.id.continue_like_dislike_holder);
        continueLike = ((ImageButton) hasViews.internalFindViewById(R.id.continue_like));
        continueDislike = ((ImageButton) hasViews.internalFindViewById(R.id.continue_dislike));
        improveText = ((EditText) hasViews.internalFindViewById(R.id.improve_text));
        improveLikeDislikeHolder = hasViews.internalFindViewById(R.id.improve_like_dislike_holder);
        improveLike = ((ImageButton) hasViews.internalFindViewById(R.id.improve_like));
        improveDislike = ((ImageButton) hasViews.internalFindViewById(R.id.improve_dislike));
        answerSent = ((TextView) hasViews.internalFindViewById(R.id.answer_sent));
        answerText = ((EditText) hasViews.internalFindViewById(R.id.answer_text));
        sendCopyToManagerWrapper = ((ViewGroup) hasViews.internalFindViewById(R.id.send_copy_to_manager_wrapper));
        sendCopyToManagerCheckbox = ((CheckBox) hasViews.internalFindViewById(R.id.send_copy_to_manager_checkbox));
        sendFeedback = ((Button) hasViews.internalFindViewById(R.id.send_feedback));
        sendAnswer = ((Button) hasViews.internalFindViewById(R.id.send_answer));
        saveReminder = ((Button) hasViews.internalFindViewById(R.id.save_reminder));
        removeReminder = ((Button) hasViews.internalFindViewById(R.id.remove_reminder));
        // sendCopyToManager and sendToManager end up as the same TextView, the one with id
        // send_copy_to_manager.
        sendCopyToManager = sendToManager;
        // Each click forwards to the parent method of the same purpose on this activity.
        if (sendFeedback!= null) {
            sendFeedback.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            FeedbackViewActivity_.this.sendFeedback();
                        }

            });
        }
        if (saveReminder!= null) {
            saveReminder.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            FeedbackViewActivity_.this.sendReminder();
                        }

            });
        }
        if (sendAnswer!= null) {
            sendAnswer.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            FeedbackViewActivity_.this.sendAnswer();
                        }

            });
        }
        if (removeReminder!= null) {
            removeReminder.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            FeedbackViewActivity_.this.removeReminder();
                        }

            });
        }
        if (continueLike!= null) {
            continueLike.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            FeedbackViewActivity_.this.likeContinue();
                        }

            });
        }
        if (continueDislike!= null) {
            continueDislike.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            FeedbackViewActivity_.this.dislikeContinue();
                        }

            });
        }
        if (improveLike!= null) {
            improveLike.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            FeedbackViewActivity_.this.likeImprove();
                        }

            });
        }
        if (improveDislike!= null) {
            improveDislike.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            FeedbackViewActivity_.this.dislikeImprove();
                        }

            });
        }
        // Called last, after every field is looked up and every listener is attached.
        initialize();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar home/up arrow goes through pressedBack() and reports the event handled; any
        // other item falls back to the parent's handling.
        if (item.getItemId() == android.R.id.home) {
            pressedBack();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void injectExtras_() {
        // Each field is set only when its key is present. A missing key, or an intent with no
        // extras at all, leaves the field at whatever it held before.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(NOTIFICATION_MODEL_EXTRA)) {
                notificationModel = ((NotificationModel.NotificationHolder.Notification) extras_.getSerializable(NOTIFICATION_MODEL_EXTRA));
            }
            if (extras_.containsKey(FEEDBACK_MODEL_EXTRA)) {
                feedbackModel = ((FeedbackModel.Feedback) extras_.getSerializable(FEEDBACK_MODEL_EXTRA));
            }
            if (extras_.containsKey(VIEW_TYPE_EXTRA)) {
                viewType = ((FeedbackViewType) extras_.getSerializable(VIEW_TYPE_EXTRA));
            }
            if (extras_.containsKey(WORKER_MODEL_EXTRA)) {
                workerModel = ((WorkerModel.Worker) extras_.getSerializable(WORKER_MODEL_EXTRA));
            }
            if (extras_.containsKey(IS_MEMBER_OF_TEAM_EXTRA)) {
                isMemberOfTeam = extras_.getBoolean(IS_MEMBER_OF_TEAM_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        bundle_.putSerializable("mContinueState", mContinueState);
        bundle_.putSerializable("mImproveState", mImproveState);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first launch the bundle is null and both states keep their initial values; in a
        // restored bundle a missing key yields null.
        if (savedInstanceState!= null) {
            mContinueState = ((LikeButtonState) savedInstanceState.getSerializable("mContinueState"));
            mImproveState = ((LikeButtonState) savedInstanceState.getSerializable("mImproveState"));
        }
    }

    /**
     * Collects extras into an intent for FeedbackViewActivity_. It also remembers which fragment,
     * if any, created it, so that a result goes back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FeedbackViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so
            // startForResult can start from it.
            super(fragment.getActivity(), FeedbackViewActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FeedbackViewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes options exists only from API 16, so older devices
                    // start without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one value under its key and returns the builder for chaining. Models
         * are stored as Serializable, matching the getSerializable casts in injectExtras_.
         */
        public IntentBuilder_ notificationModel(NotificationModel.NotificationHolder.Notification notificationModel) {
            return super.extra(NOTIFICATION_MODEL_EXTRA, notificationModel);
        }

        public IntentBuilder_ feedbackModel(FeedbackModel.Feedback feedbackModel) {
            return super.extra(FEEDBACK_MODEL_EXTRA, feedbackModel);
        }

        public IntentBuilder_ viewType(FeedbackViewType viewType) {
            return super.extra(VIEW_TYPE_EXTRA, viewType);
        }

        public IntentBuilder_ workerModel(WorkerModel.Worker workerModel) {
            return super.extra(WORKER_MODEL_EXTRA, workerModel);
        }

        /**
         * Stored as a boolean extra, which injectExtras_ reads back with getBoolean.
         */
        public IntentBuilder_ isMemberOfTeam(boolean isMemberOfTeam) {
            return super.extra(IS_MEMBER_OF_TEAM_EXTRA, isMemberOfTeam);
        }

    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Serves the lookups in onViewChanged with this activity's findViewById; if a view's type
        // differs from the expected one, the cast at the call site fails.
        return (T) findViewById(id);
    }

}
