/*
 * Shows workers in a RecyclerView, one WorkerCardView per worker, built from the injected root
 * context.
 */
package br.com.talneno.valorae.adapter;

import android.content.Context;
import android.view.ViewGroup;

import br.com.talneno.valorae.model.WorkerModel;
import br.com.talneno.valorae.utils.ViewWrapper;
import br.com.talneno.valorae.view.WorkerCardView;
import br.com.talneno.valorae.view.WorkerCardView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class TeamSearchAdapter extends RecyclerViewAdapterBase<WorkerModel.Worker, WorkerCardView> {

    @RootContext
    Context context;

    /**
     * Takes the worker at the same position in items and lets the card fill itself from it.
     */
    @Override
    public void onBindViewHolder(ViewWrapper<WorkerCardView> holder, int position) {
        WorkerCardView view = holder.getView();
        WorkerModel.Worker data = items.get(position);
        view.bind(data);
    }

    /**
     * Every row is the same kind of view, so viewType is not used.
     */
    @Override
    protected WorkerCardView onCreateItemView(ViewGroup parent, int viewType) {
        return WorkerCardView_.build(context);
    }
}
