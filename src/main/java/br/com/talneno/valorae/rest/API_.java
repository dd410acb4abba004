/*
 * Holds the single API instance and builds it on first request. Building stores the application
 * context, creates the preferences helper, sets the base URL from resources and builds the HTTP
 * client. Later calls return the same instance, whatever context they pass.
 */
package br.com.talneno.valorae.rest;

import android.content.Context;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.preferences.Preferences_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class API_
    extends API
{

    private Context context_;
    private static API_ instance_;

    private API_(Context context) {
        context_ = context;
    }

    public static API_ getInstance_(Context context) {
        if (instance_ == null) {
            // The library's view-change notifier is set to null while the bean is built and
            // restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is used, so the long-lived singleton does not keep an
            // activity alive.
            instance_ = new API_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mPref = new Preferences_(context_);
        // Must come before initializeRest, which passes BASE_URL to the Retrofit builder.
        BASE_URL = context_.getResources().getString(R.string.api_url);
        initializeRest();
    }

}
