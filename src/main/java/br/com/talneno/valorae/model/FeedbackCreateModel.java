/*
 * Request body for creating feedback. Gson writes the two texts under "continuar" and "desafio",
 * the copy flag under "enviarCopia", and the recipient under "para".
 */
package br.com.talneno.valorae.model;

import com.google.gson.annotations.SerializedName;

public class FeedbackCreateModel {

    @SerializedName("continuar")
    String encourage;

    @SerializedName("desafio")
    String improve;

    @SerializedName("enviarCopia")
    Boolean sendToManager;

    @SerializedName("para")
    FeedbackReceiver sendTo;

    public String getEncourage() {
        return encourage;
    }

    public String getImprove() {
        return improve;
    }

    public Boolean getSendToManager() {
        return sendToManager;
    }

    public FeedbackReceiver getSendTo() {
        return sendTo;
    }

    /**
     * The recipient id comes first in the arguments but is stored last, wrapped in its own object.
     */
    public FeedbackCreateModel(String sendTo, Boolean sendToManager, String encourage, String improve) {
        this.improve = improve;
        this.encourage = encourage;
        this.sendToManager = sendToManager;
        // Wrapping the id makes "para" serialize as an object holding id rather than as a plain
        // string.
        this.sendTo = new FeedbackReceiver(sendTo);
    }

    private static class FeedbackReceiver {

        String id;

        public FeedbackReceiver(String id) {
            this.id = id;
        }
    }
}
