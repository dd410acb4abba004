/*
 * Full feedback record with sender, receiver and optional copy recipient as lightweight workers,
 * plus texts, privacy, type, answer and three long timestamps. No field carries SerializedName, so
 * when Gson reads it the JSON keys must match the field names exactly, including user_id in the
 * nested worker.
 */
package br.com.talneno.valorae.model;

public class FeedbackFullModel {

    private WorkerLight workerFrom;

    private WorkerLight workerTo;

    private String feedbackId;

    private String continueText;

    private String challengeText;

    private String privacy;

    private WorkerLight workerCopyTo;

    private Boolean sendCopy;

    private String answer;

    /**
     * As a primitive long, a missing value reads as 0, not null; the same holds for created and
     * answerAt.
     */
    private long readAt;

    private String feedbackType;

    private long created;

    private long answerAt;

    public WorkerLight getWorkerFrom() {
        return workerFrom;
    }

    public WorkerLight getWorkerTo() {
        return workerTo;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public String getContinueText() {
        return continueText;
    }

    public String getChallengeText() {
        return challengeText;
    }

    public String getPrivacy() {
        return privacy;
    }

    public WorkerLight getWorkerCopyTo() {
        return workerCopyTo;
    }

    public Boolean getSendCopy() {
        return sendCopy;
    }

    public String getAnswer() {
        return answer;
    }

    public long getReadAt() {
        return readAt;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public long getCreated() {
        return created;
    }

    public long getAnswerAt() {
        return answerAt;
    }

    /**
     * Separate from FeedbackModel's WorkerLight: its id key here is user_id and it has no job
     * field.
     */
    public static class WorkerLight {

        private String user_id;

        private String name;

        private String email;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }
    }
}
