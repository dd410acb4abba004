/*
 * Feeds a RecyclerView a two-section worker list from one items list whose recent workers come
 * first. The rows are a header, the recent workers, a second header, then all other workers.
 * getItemViewType places each position by mRecentSize, onCreateItemView builds the matching view,
 * and onBindViewHolder shifts past the headers to find the worker. setRecentSize has to match the
 * leading recent items before rows are laid out.
 */
package br.com.talneno.valorae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.talneno.valorae.model.WorkerModel;
import br.com.talneno.valorae.utils.ViewWrapper;
import br.com.talneno.valorae.view.AllTextView_;
import br.com.talneno.valorae.view.RecentTextView_;
import br.com.talneno.valorae.view.WorkerCardView;
import br.com.talneno.valorae.view.WorkerCardView_;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class AllWorkersSearchAdapter extends RecyclerViewAdapterBase<WorkerModel.Worker, View> {

    @RootContext
    Context context;

    /**
     * Number of leading entries in items that belong to the recent section; it alone decides where
     * the second header sits.
     */
    private int mRecentSize;
    /**
     * Count kept for callers; setAllSize sets it and addItems grows it, but row layout never reads
     * it.
     */
    private int mAllSize;

    public void setRecentSize(int size) {
        mRecentSize = size;
    }

    public void setAllSize(int size) {
        mAllSize = size;
    }

    public int getAllSize() {
        return mAllSize;
    }

    /**
     * Appends workers after the current ones, counts them into mAllSize and redraws the whole
     * list.
     */
    public void addItems(List<WorkerModel.Worker> newItems) {
        items.addAll(newItems);
        mAllSize += newItems.size();
        notifyDataSetChanged();
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        View v = null;
        switch (ViewType.fromInt(viewType)) {
            case RECENTS_TEXT:
                v = RecentTextView_.build(context);
                break;
            case RECENTS_CONTENTS:
                v = WorkerCardView_.build(context);
                break;
            case ALL_TEXT:
                v = AllTextView_.build(context);
                break;
            case ALL_CONTENTS:
                v = WorkerCardView_.build(context);
                break;
        }

        return v;
    }

    /**
     * Two extra rows for the two headers.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 2;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<View> holder, int position) {
        ViewType type = ViewType.fromInt(getItemViewType(position));
        if (type == ViewType.RECENTS_CONTENTS || type == ViewType.ALL_CONTENTS) {
            WorkerCardView view = (WorkerCardView) holder.getView();
            // Recent rows sit one past their index and later rows two past. With mRecentSize 3,
            // positions 1 to 3 read items 0 to 2, position 4 is the second header, and position 5
            // reads items 3.
            int i = position <= mRecentSize ? position - 1 : position - 2;
            view.bind(items.get(i));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With mRecentSize 0, positions 0 and 1 are both headers and cards start at position 2.
        return position == 0
                ? ViewType.toInt(ViewType.RECENTS_TEXT)
                : position <= mRecentSize
                        ? ViewType.toInt(ViewType.RECENTS_CONTENTS)
                        : position == mRecentSize + 1
                                ? ViewType.toInt(ViewType.ALL_TEXT)
                                : ViewType.toInt(ViewType.ALL_CONTENTS);
    }

    /**
     * toInt and fromInt map the four types to 0 to 3 and back in declaration order; an unknown
     * code gives null and an unknown type gives -1.
     */
    private enum ViewType {
        RECENTS_TEXT, RECENTS_CONTENTS, ALL_TEXT, ALL_CONTENTS;

        public static ViewType fromInt(int value) {
            ViewType type;
            switch (value) {
                case 0:
                    type = RECENTS_TEXT;
                    break;
                case 1:
                    type = RECENTS_CONTENTS;
                    break;
                case 2:
                    type = ALL_TEXT;
                    break;
                case 3:
                    type = ALL_CONTENTS;
                    break;
                default:
                    type = null;
            }
            return type;
        }

        public static int toInt(ViewType type) {
            int i;
            switch (type) {
                case RECENTS_TEXT:
                    i = 0;
                    break;
                case RECENTS_CONTENTS:
                    i = 1;
                    break;
                case ALL_TEXT:
                    i = 2;
                    break;
                case ALL_CONTENTS:
                    i = 3;
                    break;
                default:
                    i = -1;
            }

            return i;
        }
    }
}
