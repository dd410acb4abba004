/*
 * Creates TeamSearchAdapter with a Context. getInstance_ routes the Context through the private
 * constructor into context_, init_ assigns it to the inherited context field, and the shared view
 * notifier stays cleared until that is done.
 */
package br.com.talneno.valorae.adapter;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations bean for TeamSearchAdapter.
 * Default scope: each getInstance_ call makes a new instance.
 */
public final class TeamSearchAdapter_
    extends TeamSearchAdapter
{

    private Context context_;

    private TeamSearchAdapter_(Context context) {
        context_ = context;
    }

    public static TeamSearchAdapter_ getInstance_(Context context) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
        TeamSearchAdapter_ instance_ = new TeamSearchAdapter_(context);
        instance_.init_();
        // Putting the previous notifier back lets the enclosing fragment keep collecting its own
        // listeners.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        return instance_;
    }

    private void init_() {
        context = context_;
    }

}
