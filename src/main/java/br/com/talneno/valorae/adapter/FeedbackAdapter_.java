/*
 * Creates FeedbackAdapter with a Context. The private constructor holds the Context in context_,
 * init_ hands it to the inherited context field, and getInstance_ keeps the caller's view notifier
 * out of the way meanwhile.
 */
package br.com.talneno.valorae.adapter;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations bean for FeedbackAdapter.
 * Default scope: each getInstance_ call makes a new instance.
 */
public final class FeedbackAdapter_
    extends FeedbackAdapter
{

    private Context context_;

    private FeedbackAdapter_(Context context) {
        context_ = context;
    }

    public static FeedbackAdapter_ getInstance_(Context context) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
        FeedbackAdapter_ instance_ = new FeedbackAdapter_(context);
        instance_.init_();
        // The caller's notifier comes back before the instance is returned, so its listeners are
        // kept.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        return instance_;
    }

    private void init_() {
        context = context_;
    }

}
