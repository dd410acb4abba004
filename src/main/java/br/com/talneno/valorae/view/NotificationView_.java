/*
 * Subclass of NotificationView that inflates notification_view into itself and assigns the icon
 * and description fields from it. The constructors run init_, which makes this view's notifier
 * current and registers this object on it. It then reads the three format strings from resources
 * and restores the previous notifier. onFinishInflate inflates and fires the notifier only once,
 * which calls onViewChanged to find the children; build calls onFinishInflate at once for views
 * made in code.
 */
package br.com.talneno.valorae.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.talneno.valorae.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationView_
        extends NotificationView
        implements HasViews, OnViewChangedListener {

    /**
     * Stops a second inflation when onFinishInflate is reached from both build and framework
     * inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NotificationView_(Context context) {
        super(context);
        init_();
    }

    public NotificationView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NotificationView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static NotificationView build(Context context) {
        NotificationView_ instance_ = new NotificationView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.notification_view, this);
            // This view is the registered listener, so this call ends in onViewChanged filling
            // icon and description.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The strings are loaded in the constructor, before any inflation, so the format text is
        // already set when bind runs.
        Resources resources_ = getContext().getResources();
        baseAnswerForMeText = resources_.getString(R.string.answered_formatted_description);
        baseMyFeedbacksText = resources_.getString(R.string.received_feedback_formatted_description);
        baseEmployeeFeedbackText = resources_.getString(R.string.employee_received_feedback_formatted_description);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static NotificationView build(Context context, AttributeSet attrs) {
        NotificationView_ instance_ = new NotificationView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static NotificationView build(Context context, AttributeSet attrs, int defStyle) {
        NotificationView_ instance_ = new NotificationView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // bind uses both fields directly, so it must run after onFinishInflate has resolved them
        // here.
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        description = ((TextView) hasViews.internalFindViewById(R.id.description));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
