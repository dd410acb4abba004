package br.com.talneno.valorae.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.com.talneno.valorae.utils.ViewWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for item views built in code: subclasses create the view in onCreateItemView and
 * bind items[position] to it in onBindViewHolder.
 */
public abstract class RecyclerViewAdapterBase<T, V extends View> extends RecyclerView.Adapter<ViewWrapper<V>> {

    protected List<T> items = new ArrayList<>();

    /**
     * Copies the list, so later changes to the adapter (addItems) leave the caller's list alone.
     * A null list counts as empty.
     */
    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewWrapper<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewWrapper<>(onCreateItemView(parent, viewType));
    }

    protected abstract V onCreateItemView(ViewGroup parent, int viewType);
}
