/*
 * Subclass of AllTextView that fills itself from the all_workers_all_text layout. Each constructor
 * calls init_, and each static build factory creates an instance and calls onFinishInflate at
 * once, because a view made in code is not inflated from XML and would otherwise get no children.
 * onFinishInflate inflates only on its first call, guarded by alreadyInflated_, then fires this
 * view's own notifier before handing on to the parent's onFinishInflate.
 */
package br.com.talneno.valorae.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.talneno.valorae.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllTextView_ extends AllTextView
    implements HasViews
{

    /**
     * Set on the first inflation so that a second onFinishInflate, reached from both build and
     * framework inflation, does not add the children twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AllTextView_(Context context) {
        super(context);
        init_();
    }

    public AllTextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AllTextView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static AllTextView build(Context context) {
        AllTextView_ instance_ = new AllTextView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.all_workers_all_text, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this view's notifier in and straight back; unlike the subclasses that look up
        // child fields, no listener is registered between the two calls.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static AllTextView build(Context context, AttributeSet attrs) {
        AllTextView_ instance_ = new AllTextView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static AllTextView build(Context context, AttributeSet attrs, int defStyle) {
        AllTextView_ instance_ = new AllTextView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
