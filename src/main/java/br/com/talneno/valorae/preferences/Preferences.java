/*
 * Declares the keys of one shared app-wide preference store: saved credentials, cookie, login
 * flag, notifications and team.
 */
package br.com.talneno.valorae.preferences;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value=SharedPref.Scope.UNIQUE)
public interface Preferences {
    String username();

    String password();

    String cookie();

    boolean isLoggedIn();

    String notifications();

    String team();
}
