package br.com.talneno.valorae.model;

/**
 * The login request body: {"email": ..., "password": ...}. The field names are the JSON keys.
 */
public class UserModel {

    private String email;

    private String password;

    public UserModel(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
