/*
 * Feedback row that shows who sent a feedback, to whom, its contents and its creation date.
 * Tapping it opens FeedbackViewActivity_ in team-feedback mode. bind stores the model and fills
 * the injected views, and onClick reuses that stored model, so bind must run before the row is
 * clicked.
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

@EViewGroup(R.layout.my_feedback_view)
public class TeamFeedbackView extends RelativeLayout implements View.OnClickListener {

    @ViewById
    TextView sender;
    @ViewById
    TextView date;
    @ViewById
    ImageView notification;
    @ViewById
    TextView receiver;
    @ViewById
    TextView contents;

    /**
     * Set by bind and read by onClick; null until the first bind.
     */
    private FeedbackModel.Feedback mModel;

    public TeamFeedbackView(Context context) {
        super(context);
    }

    public TeamFeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(FeedbackModel.Feedback model) {

        mModel = model;

        sender.setText("De: " + model.getSender().getName());
        receiver.setText("Para: " + model.getReceiver().getName());

        contents.setText(FeedbackDisplayUtil.formatContentsField(model.getContinueText(), model.getChallengeText()));

        // getCreated is read as milliseconds since the epoch and formatted in the device's default
        // time zone. For example, 86400000 shows as 02/01/1970 in UTC.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date.setText(simpleDateFormat.format(new Date(model.getCreated())));

        // The listener goes on the first child view, not on this layout itself. getChildAt(0) is
        // null if nothing has been inflated yet.
        getChildAt(0).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        FeedbackViewActivity_.intent(getContext())
                .feedbackModel(mModel)
                .viewType(FeedbackViewType.TEAM_FEEDBACK)
                .start();
    }
}
