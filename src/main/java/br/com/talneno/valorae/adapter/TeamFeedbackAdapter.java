/*
 * Shows team feedback entries in a RecyclerView, one TeamFeedbackView per entry, built from the
 * injected root context.
 */
package br.com.talneno.valorae.adapter;

import android.content.Context;
import android.view.ViewGroup;

import br.com.talneno.valorae.model.FeedbackModel;
import br.com.talneno.valorae.utils.ViewWrapper;
import br.com.talneno.valorae.view.TeamFeedbackView;
import br.com.talneno.valorae.view.TeamFeedbackView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class TeamFeedbackAdapter extends RecyclerViewAdapterBase<FeedbackModel.Feedback, TeamFeedbackView> {

    @RootContext
    Context context;

    /**
     * Takes the entry at the same position in items and lets the row view fill itself from it.
     */
    @Override
    public void onBindViewHolder(ViewWrapper<TeamFeedbackView> holder, int position) {
        TeamFeedbackView view = holder.getView();
        FeedbackModel.Feedback data = items.get(position);
        view.bind(data);
    }

    /**
     * Every row is the same kind of view, so viewType is not used.
     */
    @Override
    protected TeamFeedbackView onCreateItemView(ViewGroup parent, int viewType) {
        return TeamFeedbackView_.build(context);
    }
}
