/*
 * Six constants naming feedback views, with no fields or behavior attached.
 */
package br.com.talneno.valorae.constants;

public enum FeedbackViewType {
    IMMUTABLE,
    MY_FEEDBACK,
    TEAM_FEEDBACK,
    SENT_FEEDBACK,
    REMINDERS,
    SEND_FEEDBACK,

}
