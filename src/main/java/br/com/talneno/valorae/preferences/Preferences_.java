/*
 * Reads and writes the keys declared in Preferences through one private SharedPreferences file
 * named "Preferences". Each reader method returns a field accessor bound to one key, with a
 * default for keys never written. edit() returns an editor whose field methods return editor-typed
 * fields, so several puts can be chained and then written together through the library's apply.
 */
package br.com.talneno.valorae.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class Preferences_
    extends SharedPreferencesHelper
{


    public Preferences_(Context context) {
        // Every instance built with any context of the app opens this same file, so values written
        // by one instance are seen by another.
        super(context.getSharedPreferences("Preferences", Context.MODE_PRIVATE));
    }

    public Preferences_.PreferencesEditor_ edit() {
        return new Preferences_.PreferencesEditor_(getSharedPreferences());
    }

    public StringPrefField username() {
        // A missing key reads as "", not null; API.renewSession relies on this when it tests the
        // saved username and password with isEmpty.
        return stringField("username", "");
    }

    public StringPrefField password() {
        return stringField("password", "");
    }

    public StringPrefField cookie() {
        return stringField("cookie", "");
    }

    public BooleanPrefField isLoggedIn() {
        // Reads false until something writes true under this key.
        return booleanField("isLoggedIn", false);
    }

    public StringPrefField notifications() {
        return stringField("notifications", "");
    }

    public StringPrefField team() {
        return stringField("team", "");
    }

    public static final class PreferencesEditor_
        extends EditorHelper<Preferences_.PreferencesEditor_>
    {

        /**
         * Package-private, so callers get an editor only through edit(), bound to the same file as
         * the reader.
         */
        PreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<Preferences_.PreferencesEditor_> username() {
            // The editor's key strings must match the reader keys above exactly, or writes land in
            // an entry the readers never see.
            return stringField("username");
        }

        public StringPrefEditorField<Preferences_.PreferencesEditor_> password() {
            return stringField("password");
        }

        public StringPrefEditorField<Preferences_.PreferencesEditor_> cookie() {
            return stringField("cookie");
        }

        public BooleanPrefEditorField<Preferences_.PreferencesEditor_> isLoggedIn() {
            return booleanField("isLoggedIn");
        }

        public StringPrefEditorField<Preferences_.PreferencesEditor_> notifications() {
            return stringField("notifications");
        }

        public StringPrefEditorField<Preferences_.PreferencesEditor_> team() {
            return stringField("team");
        }

    }

}
