/*
 * Subclass of MyFeedbackView that inflates my_feedback_view into itself and assigns the parent's
 * @ViewById fields from it. The constructors run init_, which briefly makes this view's notifier
 * current and registers this object as its listener. onFinishInflate inflates only once and fires
 * that notifier, which calls onViewChanged to look up sender, date, notification, receiver and
 * contents. The build factories call onFinishInflate right away, so a view made in code is ready
 * for bind.
 */
package br.com.talneno.valorae.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.talneno.valorae.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyFeedbackView_
    extends MyFeedbackView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation when onFinishInflate runs from both build and the
     * framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyFeedbackView_(Context context) {
        super(context);
        init_();
    }

    public MyFeedbackView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MyFeedbackView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MyFeedbackView build(Context context) {
        MyFeedbackView_ instance_ = new MyFeedbackView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.my_feedback_view, this);
            // Passing this as HasViews makes onViewChanged resolve the child ids against the
            // children that were just inflated.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so it must sit
        // between the two replaceNotifier calls; restoring the previous notifier afterwards leaves
        // any other view under construction unaffected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static MyFeedbackView build(Context context, AttributeSet attrs) {
        MyFeedbackView_ instance_ = new MyFeedbackView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static MyFeedbackView build(Context context, AttributeSet attrs, int defStyle) {
        MyFeedbackView_ instance_ = new MyFeedbackView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts to the declared widget type; an id the layout lacks leaves its field
        // null.
        sender = ((TextView) hasViews.internalFindViewById(R.id.sender));
        date = ((TextView) hasViews.internalFindViewById(R.id.date));
        notification = ((ImageView) hasViews.internalFindViewById(R.id.notification));
        receiver = ((TextView) hasViews.internalFindViewById(R.id.receiver));
        contents = ((TextView) hasViews.internalFindViewById(R.id.contents));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
