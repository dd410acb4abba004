package com.calbedor;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Load-more trigger for a RecyclerView with a LinearLayoutManager: when the last visible item is
 * within THRESHOLD items of the adapter's end, and the callbacks are neither loading nor
 * complete, it calls onLoadMore(). Usage: Calbedor.with(recyclerView, callbacks).start().
 */
public final class Calbedor {

    private static final int THRESHOLD = 5;

    private final RecyclerView recyclerView;
    private final CalbedorCallbacks callbacks;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkEndOffset();
        }
    };

    private Calbedor(RecyclerView recyclerView, CalbedorCallbacks callbacks) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
        recyclerView.addOnScrollListener(scrollListener);
    }

    public static Builder with(RecyclerView recyclerView, CalbedorCallbacks callbacks) {
        return new Builder(recyclerView, callbacks);
    }

    private void checkEndOffset() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (adapter == null || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (lastVisible + THRESHOLD >= adapter.getItemCount()
                && !callbacks.isLoading() && !callbacks.hasLoadedAllItems()) {
            callbacks.onLoadMore();
        }
    }

    public static final class Builder {

        private final RecyclerView recyclerView;
        private final CalbedorCallbacks callbacks;

        private Builder(RecyclerView recyclerView, CalbedorCallbacks callbacks) {
            this.recyclerView = recyclerView;
            this.callbacks = callbacks;
        }

        /**
         * Attaches the scroll listener to the RecyclerView.
         */
        public Calbedor start() {
            return new Calbedor(recyclerView, callbacks);
        }
    }
}
