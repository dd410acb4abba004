/*
 * Row view for one notification. bind turns the holder's type string into a FeedbackType, which
 * picks the icon and the format string. The description is then filled with a person's name and a
 * dd/MM/yyyy date. Unread notifications are drawn in bold, and a tap on the first child opens
 * FeedbackViewActivity in IMMUTABLE mode for a result. The three format strings are resource
 * fields set in the NotificationView_ constructor, before bind can run.
 */
package br.com.talneno.valorae.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.activity.FeedbackViewActivity_;
import br.com.talneno.valorae.constants.Communication;
import br.com.talneno.valorae.constants.FeedbackType;
import br.com.talneno.valorae.constants.FeedbackViewType;
import br.com.talneno.valorae.model.NotificationModel;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.notification_view)
public class NotificationView extends RelativeLayout implements View.OnClickListener {
    /**
     * These format strings are passed to String.format with two arguments: a name first and a
     * formatted date second.
     */
    @StringRes(R.string.answered_formatted_description)
    String baseAnswerForMeText;

    @StringRes(R.string.received_feedback_formatted_description)
    String baseMyFeedbacksText;

    @StringRes(R.string.employee_received_feedback_formatted_description)
    String baseEmployeeFeedbackText;

    @ViewById
    ImageView icon;

    @ViewById
    TextView description;

    /**
     * Kept from bind so that onClick hands the same notification to the activity.
     */
    private NotificationModel.NotificationHolder.Notification mNotification;

    public NotificationView(Context context) {
        super(context);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * EmployeeFeedback and EmployeeResponse share the team icon and any other value returns -1; a
     * null type makes the enum switch throw NullPointerException.
     */
    private int getIconResId(FeedbackType feedbackType)
    {
        switch(feedbackType)
        {
            case AnswerForMe:
                return R.drawable.ic_menu_me;

            case MyFeedbacks:
                return R.drawable.ic_notification_feedback;

            case EmployeeFeedback:
            case EmployeeResponse:
                return R.drawable.ic_notification_feedback_team;
        }

        return -1;
    }

    /**
     * Same case split as getIconResId; an unmatched type keeps the initial empty baseText, so the
     * description comes out blank.
     */
    private String getBaseDescriptionText(FeedbackType feedbackType)
    {
        String baseText = "";

        switch(feedbackType)
        {
            case AnswerForMe:
                baseText = baseAnswerForMeText;
                break;

            case MyFeedbacks:
                baseText = baseMyFeedbacksText;
                break;

            case EmployeeFeedback:
            case EmployeeResponse:
                baseText = baseEmployeeFeedbackText;
                break;
        }

        return baseText;
    }

    private String formatDescriptionText(FeedbackType feedbackType, NotificationModel.NotificationHolder.Notification notification, String baseText)
    {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String formatedText = "";

        // One Date object is reset with setTime in each case instead of creating a new one per
        // branch.
        final Date date = new Date();

        Log.e("Notification", new Gson().toJson(notification));

        switch(feedbackType)
        {
            case AnswerForMe:
                // Only this case reads getAnswerDate, which is a string parsed as epoch
                // milliseconds; a non-numeric value throws NumberFormatException.
                date.setTime(Long.parseLong(notification.getAnswerDate()));
                formatedText = String.format(baseText
                    , notification.getReceiver().getName()
                    , simpleDateFormat.format(date)
                );
                break;

            case MyFeedbacks:
                // MyFeedbacks is the one case that names the sender; the other three name the
                // receiver, and those are all dated by getCreated.
                date.setTime(notification.getCreated());
                formatedText = String.format(baseText
                        , notification.getSender().getName()
                        , simpleDateFormat.format(date)
                );
                break;

            case EmployeeFeedback:
                date.setTime(notification.getCreated());
                formatedText = String.format(baseText
                        , notification.getReceiver().getName()
                        , simpleDateFormat.format(date)
                );
                break;

            case EmployeeResponse:
                date.setTime(notification.getCreated());
                formatedText = String.format(baseText
                        , notification.getReceiver().getName()
                        , simpleDateFormat.format(date)
                );
                break;
        }

        return formatedText;
    }

    public void bind(NotificationModel.NotificationHolder model)
    {
        mNotification = model.getNotification();

        // The parsed enum drives the icon, the format string and the argument choice below.
        FeedbackType feedbackType = FeedbackType.fromString(model.getTipo());

        icon.setImageResource(getIconResId(feedbackType));
        description.setText(formatDescriptionText(feedbackType, mNotification, getBaseDescriptionText(feedbackType)));

        // Only the unread case changes the typeface; a read notification keeps whatever typeface
        // the view already has.
        if(!model.getNotification().isNotificationRead())
            description.setTypeface(null, Typeface.BOLD);

        getChildAt(0).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The request code is the ordinal of SEND_ANSWER, the same number MyFeedbackView uses.
        FeedbackViewActivity_.intent(getContext()).notificationModel(mNotification).viewType(FeedbackViewType.IMMUTABLE).startForResult(Communication.SEND_ANSWER.ordinal());
    }
}
