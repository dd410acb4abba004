/*
 * RelativeLayout for the all_workers_recent_text layout, with only the three standard constructors
 * and no fields; RecentTextView_ fills it with children.
 */
package br.com.talneno.valorae.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import br.com.talneno.valorae.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.all_workers_recent_text)
public class RecentTextView extends RelativeLayout {
    public RecentTextView(Context context)
    {
        super(context);
    }

    public RecentTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RecentTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
