/*
 * Shows notification holders in a RecyclerView, one NotificationView per entry, built from the
 * injected root context.
 */
package br.com.talneno.valorae.adapter;

import android.content.Context;
import android.view.ViewGroup;

import br.com.talneno.valorae.model.NotificationModel;
import br.com.talneno.valorae.utils.ViewWrapper;
import br.com.talneno.valorae.view.NotificationView;
import br.com.talneno.valorae.view.NotificationView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class NotificationListAdapter extends RecyclerViewAdapterBase<NotificationModel.NotificationHolder, NotificationView> {

    @RootContext
    Context context;

    /**
     * Takes the holder at the same position in items and lets the row view fill itself from it.
     */
    @Override
    public void onBindViewHolder(ViewWrapper<NotificationView> holder, int position) {
        NotificationView view = holder.getView();
        NotificationModel.NotificationHolder data = items.get(position);
        view.bind(data);
    }

    /**
     * Every row is the same kind of view, so viewType is not used.
     */
    @Override
    protected NotificationView onCreateItemView(ViewGroup parent, int viewType) {
        return NotificationView_.build(context);
    }
}
