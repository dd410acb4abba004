/*
 * Names three actions, each followed by a constant for its success.
 */
package br.com.talneno.valorae.constants;

public enum Communication {

    SEND_FEEDBACK,
    FEEDBACK_SENT_SUCCESS,

    SEND_ANSWER,
    ANSWER_SENT_SUCCESS,

    REMOVE_REMINDER,
    REMINDER_REMOVE_SUCCESS;

}
