/*
 * Card for one worker that shows the name and label. Tapping it opens FeedbackViewActivity_ to
 * send feedback to that worker and waits for a result. Before starting, onClick reads the saved
 * team preference, parses it from JSON with Gson and checks by id whether the worker is in that
 * team. The answer is passed along as isMemberOfTeam. bind must run first, because onClick uses
 * the worker it stored.
 */
package br.com.talneno.valorae.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.activity.FeedbackViewActivity_;
import br.com.talneno.valorae.constants.Communication;
import br.com.talneno.valorae.constants.FeedbackViewType;
import br.com.talneno.valorae.model.WorkerModel;
import br.com.talneno.valorae.preferences.Preferences_;

import com.google.gson.Gson;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.all_workers_user_card)
public class WorkerCardView extends RelativeLayout implements View.OnClickListener {

    /**
     * Gson instances are thread-safe, so a single shared one serves every card.
     */
    private static final Gson GSON = new Gson();

    @ViewById
    TextView name;
    @ViewById
    TextView job;

    private WorkerModel.Worker mModel;
    private Preferences_ mPreferences;


    public WorkerCardView(Context context) {
        super(context);
        initialize();
    }

    public WorkerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public WorkerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        mPreferences = new Preferences_(getContext());
    }

    /**
     * Linear scan that compares ids with equals and stops at the first match. An empty team gives
     * false, and duplicate entries change nothing.
     */
    private boolean belongsToTeam(WorkerModel.Worker worker, List<WorkerModel.Worker> team) {
        boolean result = false;
        for (WorkerModel.Worker w : team)
            if (w.getId().equals(worker.getId())) {
                result = true;
                break;
            }

        return result;
    }

    public void bind(WorkerModel.Worker model) {
        mModel = model;

        name.setText(model.getName());
        job.setText(model.getLabel());

        getChildAt(0).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        boolean isMemberOfTeam = false;

        // A null or empty preference means no saved team, and isMemberOfTeam stays false.
        String preference = mPreferences.team().get();

        if (preference != null && !preference.isEmpty()) {
            WorkerModel team = GSON.fromJson(preference, WorkerModel.class);
            isMemberOfTeam = belongsToTeam(mModel, team.getWorkersList());
        }

        // The request code is the ordinal of SEND_FEEDBACK, so reordering the Communication
        // constants changes the code the result comes back with.
        FeedbackViewActivity_.intent(getContext())
                .viewType(FeedbackViewType.SEND_FEEDBACK)
                .workerModel(mModel)
                .isMemberOfTeam(isMemberOfTeam)
                .startForResult(Communication.SEND_FEEDBACK.ordinal());
    }
}
