/*
 * Subclass of WorkerCardView that inflates all_workers_user_card into itself and binds its name
 * and job text views. Each constructor registers the card with its own notifier through init_.
 * onFinishInflate inflates once and fires that notifier, which calls onViewChanged to fill the two
 * fields. Either layout inflation or one of the build methods calls onFinishInflate.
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

public final class WorkerCardView_
    extends WorkerCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate and never cleared.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WorkerCardView_(Context context) {
        super(context);
        init_();
    }

    public WorkerCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WorkerCardView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Inflates immediately, so bind can be called on the returned view.
     */
    public static WorkerCardView build(Context context) {
        WorkerCardView_ instance_ = new WorkerCardView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * The flag keeps the layout from inflating twice when both build() and XML inflation call
     * this. notifyViewChanged fills name and job through onViewChanged.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The root is this view, so the layout's children are added straight into the card.
            inflate(getContext(), R.layout.all_workers_user_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super runs on every call, while the inflation above happens at most once.
        super.onFinishInflate();
    }

    /**
     * Registers this view with its own notifier, then restores the previous one.
     */
    private void init_() {
        // registerOnViewChangedListener adds to the current notifier, so this card is swapped in
        // just long enough to register itself, and the caller's notifier is then restored.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static WorkerCardView build(Context context, AttributeSet attrs) {
        WorkerCardView_ instance_ = new WorkerCardView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Every build method calls onFinishInflate, whereas a card made with a constructor alone has
     * no inflated layout until something calls it.
     */
    public static WorkerCardView build(Context context, AttributeSet attrs, int defStyle) {
        WorkerCardView_ instance_ = new WorkerCardView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Searches this card's own children, which the inflation in onFinishInflate supplied.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        job = ((TextView) hasViews.internalFindViewById(R.id.job));
    }

}
