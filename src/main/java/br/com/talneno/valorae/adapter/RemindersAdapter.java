/*
 * Shows feedback entries as reminders in a RecyclerView, one RemindersView per entry, built from
 * the injected root context.
 */
package br.com.talneno.valorae.adapter;

import android.content.Context;
import android.view.ViewGroup;

import br.com.talneno.valorae.model.FeedbackModel;
import br.com.talneno.valorae.utils.ViewWrapper;
import br.com.talneno.valorae.view.RemindersView;
import br.com.talneno.valorae.view.RemindersView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class RemindersAdapter extends RecyclerViewAdapterBase<FeedbackModel.Feedback, RemindersView> {

    @RootContext
    Context context;

    /**
     * Takes the entry at the same position in items and lets the row view fill itself from it.
     */
    @Override
    public void onBindViewHolder(ViewWrapper<RemindersView> holder, int position) {
        RemindersView view = holder.getView();
        FeedbackModel.Feedback data = items.get(position);
        view.bind(data);
    }

    /**
     * Every row is the same kind of view, so viewType is not used.
     */
    @Override
    protected RemindersView onCreateItemView(ViewGroup parent, int viewType) {
        return RemindersView_.build(context);
    }
}
