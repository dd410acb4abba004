/*
 * Extends MyFeedbackActivity to inject its API helper, bind the feedback list screen once its
 * layout is set, and route the search icon and toolbar home button to the base class. After
 * binding, initialize() and loadFeedbacks() run in that order, so the list views exist before
 * feedback is loaded. Binding is driven by a per-instance OnViewChangedNotifier: the activity
 * registers itself during onCreate while that notifier is current, and each setContentView
 * overload notifies it. The nested IntentBuilder_ builds an Intent for this class and launches it
 * from whichever fragment or context created it.
 */
package br.com.talneno.valorae.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.rest.API_;

import com.kennyc.view.MultiStateView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyFeedbackActivity_
    extends MyFeedbackActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ current for the span of init_ and super.onCreate. The
        // returned notifier is put back afterwards so other code keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Only mApi is injected here, and the base onCreate runs after it, so mApi is set by then.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView notifies the listener, which binds the views and then runs the @AfterViews methods.
        setContentView(R.layout.activity_my_feedback);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mApi = API_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // notifyViewChanged calls onViewChanged on this activity, so views are rebound and both
        // loading steps rerun on every setContentView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's typed assignment does the real check and throws
        // ClassCastException on a view of another type.
        return ((T) findViewById(id));
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from activity_my_feedback; only search is
        // checked before use.
        stateView = ((MultiStateView) hasViews.internalFindViewById(R.id.state_view));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.feedbacks));
        search = ((ImageView) hasViews.internalFindViewById(R.id.search));
        searchField = ((EditText) hasViews.internalFindViewById(R.id.search_field));
        if (search!= null) {
            // Tapping the search icon calls search(); nothing is attached if the icon is missing.
            search.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            MyFeedbackActivity_.this.search();
                        }

            });
        }
        // The @AfterViews methods run in their declaration order.
        initialize();
        loadFeedbacks();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar home button behaves like back through pressedBack().
        if (item.getItemId() == android.R.id.home) {
            pressedBack();
            // Returning true reports the home item as consumed; every other item is left to the
            // superclass.
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyFeedbackActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyFeedbackActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyFeedbackActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence. When only a framework fragment is held, the
            // options bundle is passed on Jelly Bean and later.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // With an Activity context, the result returns to that activity under
                        // requestCode.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
