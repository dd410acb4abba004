/*
 * Builds AllWorkersSearchAdapter with a Context. getInstance_ passes the Context through the
 * private constructor into context_, then init_ copies it into the inherited context field, with
 * the shared view notifier cleared and put back around both steps.
 */
package br.com.talneno.valorae.adapter;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations bean for AllWorkersSearchAdapter.
 * Default scope: each getInstance_ call makes a new instance.
 */
public final class AllWorkersSearchAdapter_
    extends AllWorkersSearchAdapter
{

    private Context context_;

    private AllWorkersSearchAdapter_(Context context) {
        context_ = context;
    }

    public static AllWorkersSearchAdapter_ getInstance_(Context context) {
        // While the notifier is null, nothing built here can register with the notifier of a
        // fragment that is still in its onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
        AllWorkersSearchAdapter_ instance_ = new AllWorkersSearchAdapter_(context);
        instance_.init_();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        return instance_;
    }

    private void init_() {
        // Fills the context field declared in the superclass.
        context = context_;
    }

}
