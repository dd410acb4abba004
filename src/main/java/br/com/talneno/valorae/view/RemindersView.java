/*
 * Row view for a reminder. bind shows the receiver, the contents and the created date, and keeps
 * the model. A tap on the first child then opens FeedbackViewActivity in REMINDERS mode for a
 * result. The three @ViewById fields are assigned by RemindersView_ after inflation, so bind must
 * not run before that.
 */
package br.com.talneno.valorae.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.activity.FeedbackViewActivity_;
import br.com.talneno.valorae.constants.Communication;
import br.com.talneno.valorae.constants.FeedbackViewType;
import br.com.talneno.valorae.model.FeedbackModel;
import br.com.talneno.valorae.utils.FeedbackDisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.reminders_view)
public class RemindersView extends RelativeLayout implements View.OnClickListener {
    private FeedbackModel.Feedback mModel;

    @ViewById
    TextView date;

    @ViewById
    TextView receiver;

    @ViewById
    TextView contents;

    public RemindersView(Context context) {
        super(context);


    }

    public RemindersView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public RemindersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void bind(FeedbackModel.Feedback model)
    {
        mModel = model;

        receiver.setText("Para: " + model.getReceiver().getName());
        contents.setText(FeedbackDisplayUtil.formatContentsField(model.getContinueText(), model.getChallengeText()));

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // getCreated is taken as epoch milliseconds and shown as day/month/year in the default
        // time zone.
        date.setText(dateFormat.format(new Date(model.getCreated())));
        // The listener is set on child 0, which exists only once the layout is inflated.
        getChildAt(0).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The REMOVE_REMINDER ordinal differs from the SEND_ANSWER code used by the other rows, so
        // the caller can tell their results apart.
        FeedbackViewActivity_.intent(getContext()).feedbackModel(mModel).viewType(FeedbackViewType.REMINDERS).startForResult(Communication.REMOVE_REMINDER.ordinal());
    }
}
