/*
 * Makes NotificationListAdapter instances bound to a Context. getInstance_ stores the Context in
 * context_ through the private constructor, then init_ copies it into the inherited context field,
 * with the current view notifier set aside until both are done.
 */
package br.com.talneno.valorae.adapter;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations bean for NotificationListAdapter.
 * Default scope: each getInstance_ call makes a new instance.
 */
public final class NotificationListAdapter_
    extends NotificationListAdapter
{

    private Context context_;

    private NotificationListAdapter_(Context context) {
        context_ = context;
    }

    public static NotificationListAdapter_ getInstance_(Context context) {
        // With the notifier null, the construction below cannot add listeners to the fragment that
        // asked for this adapter.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
        NotificationListAdapter_ instance_ = new NotificationListAdapter_(context);
        instance_.init_();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        return instance_;
    }

    private void init_() {
        context = context_;
    }

}
