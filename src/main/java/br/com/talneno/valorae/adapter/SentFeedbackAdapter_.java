/*
 * Builds SentFeedbackAdapter for a Context. getInstance_ stores the Context in context_ via the
 * private constructor, then init_ copies it into the inherited context field, with the shared view
 * notifier cleared and restored around the whole build.
 */
package br.com.talneno.valorae.adapter;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations bean for SentFeedbackAdapter.
 * Default scope: each getInstance_ call makes a new instance.
 */
public final class SentFeedbackAdapter_
    extends SentFeedbackAdapter
{

    private Context context_;

    private SentFeedbackAdapter_(Context context) {
        context_ = context;
    }

    public static SentFeedbackAdapter_ getInstance_(Context context) {
        // Clearing the notifier keeps this bean out of any fragment's view-change listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
        SentFeedbackAdapter_ instance_ = new SentFeedbackAdapter_(context);
        instance_.init_();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        return instance_;
    }

    private void init_() {
        context = context_;
    }

}
