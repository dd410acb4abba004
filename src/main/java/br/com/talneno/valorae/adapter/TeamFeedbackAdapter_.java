/*
 * Makes TeamFeedbackAdapter instances for a Context. The private constructor keeps the Context in
 * context_, and init_ copies it into the inherited context field, while getInstance_ sets the
 * shared view notifier aside and restores it afterwards.
 */
package br.com.talneno.valorae.adapter;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations bean for TeamFeedbackAdapter.
 * Default scope: each getInstance_ call makes a new instance.
 */
public final class TeamFeedbackAdapter_
    extends TeamFeedbackAdapter
{

    private Context context_;

    private TeamFeedbackAdapter_(Context context) {
        context_ = context;
    }

    public static TeamFeedbackAdapter_ getInstance_(Context context) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
        TeamFeedbackAdapter_ instance_ = new TeamFeedbackAdapter_(context);
        instance_.init_();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        return instance_;
    }

    private void init_() {
        // The field set here belongs to TeamFeedbackAdapter, so it holds the Context from
        // getInstance_.
        context = context_;
    }

}
