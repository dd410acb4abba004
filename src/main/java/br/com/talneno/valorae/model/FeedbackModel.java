/*
 * Page of feedback entries parsed from JSON with Portuguese keys: the list under "Lista" and the
 * count under "Total". Each Feedback holds sender, receiver and optional copy recipient as
 * WorkerLight, along with the two feedback texts, the answer, the type, the creation time and two
 * reaction strings. Only the answer and the two reactions have setters, so they are the only
 * fields that can change after parsing. Feedback and WorkerLight are Serializable; the outer page
 * is not.
 */
package br.com.talneno.valorae.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeedbackModel {

    @SerializedName("Lista")
    List<Feedback> feedbackList;

    /**
     * Read as given from the server and never compared with feedbackList.size(), so the two may
     * differ.
     */
    @SerializedName("Total")
    int total;

    public List<Feedback> getFeedbackList() {
        return feedbackList;
    }

    public int getTotal() {
        return total;
    }

    public static class Feedback implements Serializable {

        @SerializedName("de")
        private WorkerLight sender;

        @SerializedName("para")
        private WorkerLight receiver;

        /**
         * With no SerializedName, this maps to the JSON key id.
         */
        private  String id;

        @SerializedName("continuar")
        private String continueText;

        @SerializedName("desafio")
        private String challengeText;

        @SerializedName("copiadoPara")
        private WorkerLight workerCopyTo;

        @SerializedName("enviarCopia")
        private Boolean sendCopy;

        @SerializedName("resposta")
        private String answer;

        @SerializedName("tipo")
        private String feedbackType;

        /**
         * Creation time is a numeric long that becomes 0 when absent, while the answer and read
         * times are kept as strings and need separate parsing.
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

        public String getAnswer() {
            return answer;
        }

        /**
         * Together with the two reaction setters, this lets a Feedback record an answer without
         * reparsing.
         */
        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getReadDate() {
            return readDate;
        }

        public String getChallengeReaction() {
            return challengeReaction;
        }

        public void setChallengeReaction(String challengeReaction) {
            this.challengeReaction = challengeReaction;
        }

        public String getContinueReaction() {
            return continueReaction;
        }

        public void setContinueReaction(String continueReaction) {
            this.continueReaction = continueReaction;
        }

        /**
         * Must be Serializable because each Feedback holds three of these, and default Java
         * serialization needs every non-transient field to be serializable. Name uses the key
         * "nome", while the job title uses the English key "jobTitle".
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
