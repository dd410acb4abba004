/*
 * Subclass of SentFeedbackView that inflates the my_feedback_view layout into itself and fills the
 * parent's view fields from it, using the OnViewChangedNotifier from AndroidAnnotations. Each
 * constructor registers the instance with its own notifier. onFinishInflate then inflates the
 * layout and fires that notifier, which calls onViewChanged to look up the five child views by id.
 * The static build methods construct an instance and call onFinishInflate straight away, so views
 * made in code have their fields set before use; views inflated from XML get the same call from
 * the framework.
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

public final class SentFeedbackView_
    extends SentFeedbackView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice, since onFinishInflate can run both from build and
     * from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SentFeedbackView_(Context context) {
        super(context);
        init_();
    }

    public SentFeedbackView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SentFeedbackView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static SentFeedbackView build(Context context) {
        SentFeedbackView_ instance = new SentFeedbackView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.my_feedback_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Listeners are registered on the current static notifier, so this instance's notifier is
        // made current only for the registration. Restoring the previous notifier leaves any outer
        // registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SentFeedbackView build(Context context, AttributeSet attrs) {
        SentFeedbackView_ instance = new SentFeedbackView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SentFeedbackView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SentFeedbackView_ instance = new SentFeedbackView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks that id, and the cast throws
        // ClassCastException if the view found has another type.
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
