package br.com.talneno.valorae.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import br.com.talneno.valorae.R;

import org.androidannotations.annotations.EViewGroup;

/**
 * A layout-only view group with no fields or behaviour: the "all" header of the all-workers list.
 * All of its content comes from all_workers_all_text.
 */
@EViewGroup(R.layout.all_workers_all_text)
public class AllTextView extends RelativeLayout {
    public AllTextView(Context context)
    {
        super(context);
    }

    public AllTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AllTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
