/*
 * Row view for a feedback the user sent. It uses the same layout and fields as MyFeedbackView.
 * bind fills sender, receiver, contents and date and keeps the model, and a tap on the first child
 * opens FeedbackViewActivity in SENT_FEEDBACK mode. The @ViewById fields must be assigned before
 * bind runs.
 */
package br.com.talneno.valorae.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.activity.FeedbackViewActivity_;
import br.com.talneno.valorae.constants.FeedbackViewType;
import br.com.talneno.valorae.model.FeedbackModel;
import br.com.talneno.valorae.utils.FeedbackDisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Shares my_feedback_view with MyFeedbackView, so both rely on the same child ids.
 */
@EViewGroup(R.layout.my_feedback_view)
public class SentFeedbackView extends RelativeLayout implements View.OnClickListener {
    private FeedbackModel.Feedback mModel;

    @ViewById
    TextView sender;

    @ViewById
    TextView date;

    @ViewById
    TextView receiver;

    @ViewById
    TextView contents;

    @ViewById
    ImageView notification;

    public SentFeedbackView(Context context) {
        super(context);


    }

    public SentFeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SentFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void bind(FeedbackModel.Feedback model)
    {
        mModel = model;

        sender.setText("De: " + model.getSender().getName());
        receiver.setText("Para: " + model.getReceiver().getName());
        contents.setText(FeedbackDisplayUtil.formatContentsField(model.getContinueText(), model.getChallengeText()));

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // getCreated is read as epoch milliseconds and shown as day/month/year in the default time
        // zone.
        date.setText(dateFormat.format(new Date(model.getCreated())));
        getChildAt(0).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Uses start, not startForResult, so no result comes back to the caller from this row.
        FeedbackViewActivity_.intent(getContext()).feedbackModel(mModel).viewType(FeedbackViewType.SENT_FEEDBACK).start();
    }
}
