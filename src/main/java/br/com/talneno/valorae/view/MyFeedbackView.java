/*
 * Row view for one feedback item. bind fills the sender, receiver, contents and date views from a
 * FeedbackModel.Feedback and keeps the model. A tap on the first child then opens
 * FeedbackViewActivity in MY_FEEDBACK mode for a result. The @ViewById fields are only assigned by
 * MyFeedbackView_ after inflation, so bind has to run after that.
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
import br.com.talneno.valorae.constants.Communication;
import br.com.talneno.valorae.constants.FeedbackViewType;
import br.com.talneno.valorae.model.FeedbackModel;
import br.com.talneno.valorae.utils.FeedbackDisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.my_feedback_view)
public class MyFeedbackView extends RelativeLayout implements View.OnClickListener {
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

    public MyFeedbackView(Context context) {
        super(context);


    }

    public MyFeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The listener goes on child 0, not on this view, so the layout must already be inflated
        // or getChildAt returns null.
        getChildAt(0).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The request code is the ordinal of SEND_ANSWER, so the caller's result handler must
        // match on that number.
        FeedbackViewActivity_.intent(getContext()).feedbackModel(mModel).viewType(FeedbackViewType.MY_FEEDBACK).startForResult(Communication.SEND_ANSWER.ordinal());
    }
}
