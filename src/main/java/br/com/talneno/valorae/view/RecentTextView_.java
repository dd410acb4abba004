/*
 * Subclass of RecentTextView that fills itself from the all_workers_recent_text layout. Each
 * constructor calls init_. Each static build factory creates an instance and calls onFinishInflate
 * at once, because a view made in code is not inflated from XML and would stay empty.
 * onFinishInflate inflates only on its first call and fires this view's notifier, then calls the
 * parent's onFinishInflate.
 */
package br.com.talneno.valorae.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.talneno.valorae.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecentTextView_
    extends RecentTextView
    implements HasViews
{

    /**
     * Set on the first inflation so a repeated onFinishInflate, from build and from the framework,
     * does not add the children twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RecentTextView_(Context context) {
        super(context);
        init_();
    }

    public RecentTextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RecentTextView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static RecentTextView build(Context context) {
        RecentTextView_ instance_ = new RecentTextView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.all_workers_recent_text, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in and straight back with no listener registered, since this
        // class assigns no child fields.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static RecentTextView build(Context context, AttributeSet attrs) {
        RecentTextView_ instance_ = new RecentTextView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static RecentTextView build(Context context, AttributeSet attrs, int defStyle) {
        RecentTextView_ instance_ = new RecentTextView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
