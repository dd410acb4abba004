/*
 * Joins the optional continue and challenge texts into one labelled string for the feedback rows.
 */
package br.com.talneno.valorae.utils;

public class FeedbackDisplayUtil {
    public static String formatContentsField(String continueText, String improveText) {
        String contentsText = "";

        if(continueText != null) {
            contentsText = "Continuar: " + continueText;
        }

        if(improveText != null) {
            // The newline goes in only when both parts are present; if both inputs are null the
            // result is an empty string.
            if(continueText != null)
                contentsText += "\n";

            contentsText += "Desafio: " + improveText;
        }

        return contentsText;
    }
}
