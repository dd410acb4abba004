package br.com.talneno.valorae.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A ViewHolder that only holds its item view, typed so adapters get it back without a cast.
 */
public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {

    private final V view;

    public ViewWrapper(V itemView) {
        super(itemView);
        view = itemView;
    }

    public V getView() {
        return view;
    }
}
