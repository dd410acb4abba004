/*
 * Connects WorkerView to the user_entry_view layout. Each constructor registers the instance with
 * a private notifier. onFinishInflate inflates the layout once and then notifies, so onViewChanged
 * assigns stateView, name and job from the inflated children. The build overloads run
 * onFinishInflate right after construction, so the fields exist before bind is called on a view
 * made in code.
 */
package br.com.talneno.valorae.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.talneno.valorae.R;

import com.kennyc.view.MultiStateView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkerView_
    extends WorkerView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation happen once per instance, even though build and the framework can each call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WorkerView_(Context context) {
        super(context);
        init_();
    }

    public WorkerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WorkerView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static WorkerView build(Context context) {
        WorkerView_ instance = new WorkerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.user_entry_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration goes to whichever notifier is current, so this instance's
        // notifier is swapped in for that call only. The earlier one is then put back so other
        // registrations in progress are not redirected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WorkerView build(Context context, AttributeSet attrs) {
        WorkerView_ instance = new WorkerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WorkerView build(Context context, AttributeSet attrs, int defStyleAttr) {
        WorkerView_ instance = new WorkerView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looking up views by id only works after inflate has added the layout. An id the layout
        // lacks leaves its field null.
        stateView = ((MultiStateView) hasViews.internalFindViewById(R.id.user_entry_state_view));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        job = ((TextView) hasViews.internalFindViewById(R.id.job));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
