/*
 * Creates RemindersAdapter with a Context. The Context goes from the private constructor into
 * context_, init_ moves it into the inherited context field, and getInstance_ parks the current
 * view notifier for the duration.
 */
package br.com.talneno.valorae.adapter;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations bean for RemindersAdapter.
 * Default scope: each getInstance_ call makes a new instance.
 */
public final class RemindersAdapter_
    extends RemindersAdapter
{

    private Context context_;

    private RemindersAdapter_(Context context) {
        context_ = context;
    }

    public static RemindersAdapter_ getInstance_(Context context) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
        RemindersAdapter_ instance_ = new RemindersAdapter_(context);
        instance_.init_();
        // The notifier saved above is restored even though this bean registered nothing with it.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        return instance_;
    }

    private void init_() {
        context = context_;
    }

}
