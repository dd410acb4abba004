/*
 * Page of notifications from JSON keyed "Lista" and "Total". Each NotificationHolder pairs a type
 * string with a Notification parsed from the "feedback" key. Notification has the same keys as
 * FeedbackModel.Feedback, but stores the answer as answerHolder. It adds setters for the answer
 * and its date and a local notificationRead flag. Every class here is Serializable, and the list
 * and total have setters, so a page can be built, changed and kept in a LocalNotification.
 */
package br.com.talneno.valorae.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotificationModel implements Serializable {

    @SerializedName("Lista")
    List<NotificationHolder> feedbackList = new ArrayList<>();

    @SerializedName("Total")
    int total = 0;

    public List<NotificationHolder> getFeedbackList() {
        return feedbackList;
    }

    public void setFeedbackList(List<NotificationHolder> feedbackList) {
        this.feedbackList = feedbackList;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Set separately from the list, so callers that change feedbackList must update total
     * themselves if the two should agree.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public static class NotificationHolder implements Serializable {

        @SerializedName("feedback")
        Notification notification;

        /**
         * With no SerializedName, this maps to the key "tipo", the same key Notification uses one
         * level down for feedbackType.
         */
        String tipo;

        public Notification getNotification() {
            return notification;
        }

        public String getTipo() {
            return tipo;
        }

        public static class Notification implements Serializable {

            @SerializedName("de")
            private WorkerLight sender;

            @SerializedName("para")
            private WorkerLight receiver;

            private String id;

            @SerializedName("continuar")
            private String continueText;

            @SerializedName("desafio")
            private String challengeText;

            @SerializedName("copiadoPara")
            private WorkerLight workerCopyTo;

            @SerializedName("enviarCopia")
            private Boolean sendCopy;

            /**
             * Same "resposta" key as the answer in FeedbackModel.Feedback, held under a different
             * name.
             */
            @SerializedName("resposta")
            private String answerHolder;

            @SerializedName("tipo")
            private String feedbackType;

            /**
             * Primitive long, so a missing "criadoEm" reads as 0.
             */
            @SerializedName("criadoEm")
            private long created;

            @SerializedName("respondidoEm")
            private String answerDate;

            @SerializedName("lidoEm")
            private String readDate;

            @SerializedName("reagiuDesafio")
            private String challengeReaction;

            @SerializedName("reagiuContinuar")
            private String continueReaction;

            /**
             * Unannotated, so Gson fills it only from a "notificationRead" key and otherwise
             * leaves it false. setNotificationRead changes it locally.
             */
            private boolean notificationRead;

            public WorkerLight getSender() {
                return sender;
            }

            public WorkerLight getReceiver() {
                return receiver;
            }

            public String getId() {
                return id;
            }

            public String getContinueText() {
                return continueText;
            }

            public String getChallengeText() {
                return challengeText;
            }

            public WorkerLight getWorkerCopyTo() {
                return workerCopyTo;
            }

            public Boolean getSendCopy() {
                return sendCopy;
            }

            public String getFeedbackType() {
                return feedbackType;
            }

            public long getCreated() {
                return created;
            }

            public String getAnswerDate() {
                return answerDate;
            }

            /**
             * Paired with setAnswerHolder, so a local answer can record both its text and its date
             * string.
             */
            public void setAnswerDate(String answerDate) {
                this.answerDate = answerDate;
            }

            public String getReadDate() {
                return readDate;
            }

            public String getAnswerHolder() {
                return answerHolder;
            }

            public void setAnswerHolder(String answerHolder) {
                this.answerHolder = answerHolder;
            }

            public String getChallengeReaction() {
                return challengeReaction;
            }

            public String getContinueReaction() {
                return continueReaction;
            }

            public boolean isNotificationRead() {
                return notificationRead;
            }

            public void setNotificationRead(boolean notificationRead) {
                this.notificationRead = notificationRead;
            }

            /**
             * Serializable because Notification holds three of these, and serializing a holder
             * walks every field. Keys match FeedbackModel's WorkerLight: "nome", "jobTitle", email
             * and id.
             */
            public static class WorkerLight implements Serializable {

                @SerializedName("nome")
                private String name;

                @SerializedName("jobTitle")
                private String job;

                private String email;

                private String id;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getEmail() {
                    return email;
                }

                public String getJob() {
                    return job;
                }
            }
        }
    }
}
