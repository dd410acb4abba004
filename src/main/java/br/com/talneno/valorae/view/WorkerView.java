/*
 * Row for one worker in the user_entry_view layout. bind writes the name and label into the
 * injected text views and switches stateView to its content state. The views are only set when the
 * row is built through WorkerView_, so bind on a plain instance throws NullPointerException.
 */
package br.com.talneno.valorae.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.model.WorkerModel;

import com.kennyc.view.MultiStateView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.user_entry_view)
public class WorkerView extends RelativeLayout implements View.OnClickListener {

    @ViewById
    TextView name;
    @ViewById
    TextView job;

    @ViewById(R.id.user_entry_state_view)
    MultiStateView stateView;

    public WorkerView(Context context) {
        super(context);
    }

    public WorkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(WorkerModel.Worker model) {
        name.setText(model.getName());
        job.setText(model.getLabel());

        // MultiStateView shows one of its state views at a time, so the name and job just set are
        // visible only in the content state.
        stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }
}
