/*
 * Serializable wrapper for one answer text, which Gson maps to the JSON key "resposta".
 */
package br.com.talneno.valorae.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Answer implements Serializable {

    @SerializedName("resposta")
    private String answer;

    public String getAnswer() {
        return answer;
    }

    public Answer(String answer) {
        this.answer = answer;
    }
}
