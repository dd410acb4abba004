/*
 * Shows sent feedback entries in a RecyclerView, one SentFeedbackView per entry, built from the
 * injected root context.
 */
package br.com.talneno.valorae.adapter;

import android.content.Context;
import android.view.ViewGroup;

import br.com.talneno.valorae.model.FeedbackModel;
import br.com.talneno.valorae.utils.ViewWrapper;
import br.com.talneno.valorae.view.SentFeedbackView;
import br.com.talneno.valorae.view.SentFeedbackView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SentFeedbackAdapter extends RecyclerViewAdapterBase<FeedbackModel.Feedback, SentFeedbackView> {

    @RootContext
    Context context;

    /**
     * Takes the entry at the same position in items and lets the row view fill itself from it.
     */
    @Override
    public void onBindViewHolder(ViewWrapper<SentFeedbackView> holder, int position) {
        SentFeedbackView view = holder.getView();
        FeedbackModel.Feedback data = items.get(position);
        view.bind(data);
    }

    /**
     * Every row is the same kind of view, so viewType is not used.
     */
    @Override
    protected SentFeedbackView onCreateItemView(ViewGroup parent, int viewType) {
        return SentFeedbackView_.build(context);
    }
}
