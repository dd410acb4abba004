package br.com.talneno.valorae.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.adapter.NotificationListAdapter;
import br.com.talneno.valorae.adapter.NotificationListAdapter_;
import br.com.talneno.valorae.communication.NotificationInteractionCallback;
import br.com.talneno.valorae.model.Answer;
import br.com.talneno.valorae.model.LocalNotification;
import br.com.talneno.valorae.model.NotificationModel;
import br.com.talneno.valorae.preferences.Preferences_;
import br.com.talneno.valorae.rest.API;

import com.google.gson.Gson;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Lists the user's notifications. Which ones were read is kept on the device (the "notifications"
 * preference), and the unread count goes to the callback after every change.
 */
@EFragment(R.layout.fragment_notifications)
public class NotificationFragment extends BaseCompatFragment {

    /** Sent by FeedbackViewActivity when a notification is opened; extra "id". */
    static final String ACTION_NOTIFICATION_READ = "UPDATE_NOTIFICATION_COUNT";
    /** Sent by FeedbackViewActivity when an answer is sent; extras "answerId", "answerText", "answerTime". */
    static final String ACTION_NOTIFICATION_ANSWERED = "UPDATE_ANSWERED_NOTIFICATION";

    @ViewById(R.id.notifications_state_view)
    MultiStateView stateView;

    @ViewById(R.id.notifications_list)
    RecyclerView notificationsList;

    @Bean
    API mApi;

    @Pref
    Preferences_ mPref;

    private final Gson mGson = new Gson();
    private NotificationInteractionCallback mCallback;
    /** Null until the first list arrives; broadcasts received before that are ignored. */
    private NotificationModel mModel;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mModel == null) {
                return;
            }
            boolean answered = ACTION_NOTIFICATION_ANSWERED.equals(intent.getAction());
            String id = intent.getStringExtra(answered ? "answerId" : "id");
            for (NotificationModel.NotificationHolder.Notification notification : notificationsOf(mModel)) {
                if (!id.equals(notification.getId())) {
                    continue;
                }
                if (answered) {
                    notification.setAnswerHolder(mGson.toJson(new Answer(intent.getStringExtra("answerText"))));
                    notification.setAnswerDate(intent.getStringExtra("answerTime"));
                } else {
                    notification.setNotificationRead(true);
                }
            }
            storeAndDisplay();
        }
    };

    public void setNotificationReadCallback(NotificationInteractionCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(ACTION_NOTIFICATION_READ);
        filter.addAction(ACTION_NOTIFICATION_ANSWERED);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @AfterViews
    void initialize() {
        stateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        notificationsList.setLayoutManager(new LinearLayoutManager(getContext()));
        mApi.getNotifications()
                .compose(bindToLifecycle())
                .subscribe(model -> handleSuccess(model), throwable -> handleError(throwable));
    }

    final void handleSuccess(NotificationModel model) {
        // A notification read before, as the stored copy says, stays read; a later one of the
        // same feedback (another "tipo") starts unread.
        Set<String> readKeys = readKeysStored();
        for (NotificationModel.NotificationHolder holder : model.getFeedbackList()) {
            if (readKeys.contains(readKey(holder))) {
                holder.getNotification().setNotificationRead(true);
            }
        }
        mModel = model;
        storeAndDisplay();
    }

    /**
     * The list stays as it is; the error is only logged.
     */
    final void handleError(Throwable t) {
        Log.e("Error", "Could not load the notifications", t);
    }

    /**
     * Stores the model, shows it and reports the unread count.
     */
    private void storeAndDisplay() {
        LocalNotification local = new LocalNotification();
        local.setNotifications(mModel);
        mPref.notifications().put(mGson.toJson(local));

        List<NotificationModel.NotificationHolder> items = mModel.getFeedbackList();
        stateView.setViewState(items.isEmpty() ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
        // A new adapter gives new rows: a row bound bold is never reused for a read notification.
        // The scroll position is kept across the swap.
        Parcelable scroll = notificationsList.getLayoutManager().onSaveInstanceState();
        NotificationListAdapter adapter = NotificationListAdapter_.getInstance_(getContext());
        adapter.setItems(items);
        notificationsList.setAdapter(adapter);
        notificationsList.getLayoutManager().onRestoreInstanceState(scroll);

        // A fragment the FragmentManager restores (after a rotation) has no callback: the pager
        // adapter sets it only on the instances it builds.
        if (mCallback != null) {
            int unread = 0;
            for (NotificationModel.NotificationHolder.Notification notification : notificationsOf(mModel)) {
                if (!notification.isNotificationRead()) {
                    unread++;
                }
            }
            mCallback.onNotificationRead(unread);
        }
    }

    /**
     * Keys ({@link #readKey}) of the notifications marked read in the stored copy; empty when
     * nothing is stored yet (the preference is "" then).
     */
    private Set<String> readKeysStored() {
        Set<String> keys = new HashSet<>();
        String json = mPref.notifications().get();
        if (json.isEmpty()) {
            return keys;
        }
        LocalNotification stored = mGson.fromJson(json, LocalNotification.class);
        for (NotificationModel.NotificationHolder holder : stored.getNotifications().getFeedbackList()) {
            if (holder.getNotification().isNotificationRead()) {
                keys.add(readKey(holder));
            }
        }
        return keys;
    }

    /** A notification is its holder's "tipo" with the feedback id: one feedback can have several. */
    private static String readKey(NotificationModel.NotificationHolder holder) {
        return holder.getTipo() + "/" + holder.getNotification().getId();
    }

    private static List<NotificationModel.NotificationHolder.Notification> notificationsOf(NotificationModel model) {
        List<NotificationModel.NotificationHolder.Notification> notifications = new ArrayList<>();
        for (NotificationModel.NotificationHolder holder : model.getFeedbackList()) {
            notifications.add(holder.getNotification());
        }
        return notifications;
    }
}
