/*
 * Subclass of RemindersView that inflates reminders_view into itself and assigns the date,
 * receiver and contents fields from it. The constructors run init_, which makes this view's
 * notifier current, registers this object as its listener and restores the previous notifier.
 * onFinishInflate inflates and fires the notifier only once, which calls onViewChanged to resolve
 * the children. The build factories call onFinishInflate immediately, so a view made in code is
 * usable by bind.
 */
package br.com.talneno.valorae.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.talneno.valorae.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RemindersView_
    extends RemindersView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when onFinishInflate comes from both build and the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RemindersView_(Context context) {
        super(context);
        init_();
    }

    public RemindersView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RemindersView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static RemindersView build(Context context) {
        RemindersView_ instance_ = new RemindersView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.reminders_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration goes to whichever notifier is current, so it must sit between the two swaps
        // or the listener would land on another view's notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static RemindersView build(Context context, AttributeSet attrs) {
        RemindersView_ instance_ = new RemindersView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static RemindersView build(Context context, AttributeSet attrs, int defStyle) {
        RemindersView_ instance_ = new RemindersView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        date = ((TextView) hasViews.internalFindViewById(R.id.date));
        receiver = ((TextView) hasViews.internalFindViewById(R.id.receiver));
        contents = ((TextView) hasViews.internalFindViewById(R.id.contents));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
