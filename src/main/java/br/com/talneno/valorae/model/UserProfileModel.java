package br.com.talneno.valorae.model;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user's profile, as shown on the menu's profile card.
 */
public class UserProfileModel {

    @SerializedName("nome")
    private String name;

    @SerializedName("jobTitle")
    private String job;

    public String getName() {
        return name;
    }

    public String getJob() {
        return job;
    }
}
