/*
 * Runs the app's main screen. Once views are bound, it hides the action bar and asks the API for
 * the team's workers. Only when that call succeeds does it build the pager adapter, create the
 * three custom tabs and link tabs and pages through its listener callbacks. The fetched team is
 * also saved to preferences as Gson JSON. Unread-notification counts arrive through the
 * notification callback and go into the notifications tab's label, and results from the feedback
 * and answer screens are reported with toasts.
 */
package br.com.talneno.valorae.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.adapter.MainFragmentPagerAdapter;
import br.com.talneno.valorae.communication.NotificationInteractionCallback;
import br.com.talneno.valorae.constants.Communication;
import br.com.talneno.valorae.model.WorkerModel;
import br.com.talneno.valorae.preferences.Preferences_;
import br.com.talneno.valorae.rest.API;

import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseCompatActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, NotificationInteractionCallback {

    @ViewById
    TabLayout tabs;

    @ViewById
    ViewPager viewPager;

    /**
     * These tabs are created in handleSuccess and stay null until the team request succeeds, so
     * anything that reads them depends on that having happened first.
     */
    private TabLayout.Tab mUsersTab;
    private TabLayout.Tab mNotificationsTab;
    private TabLayout.Tab mMenuTab;
    MainFragmentPagerAdapter mAdapter;
    @Bean
    API mApi;
    @Pref
    Preferences_ mPreferences;
    private Gson mGson = new Gson();

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions are used directly as page indexes, so the order in which the tabs are
        // added must match the adapter's page order.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // This mirrors onTabSelected, so swiping the pager and tapping a tab keep each other in
        // step.
        tabs.getTabAt(position).select();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onNotificationRead(int unreadCount) {
        updateNotificationCount(unreadCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are ordinals of Communication constants, so reordering that
        // enum changes the numbers on both sides. Any result code other than the success one is
        // ignored without a message.
        if (requestCode == Communication.SEND_FEEDBACK.ordinal()) {
            if (resultCode == Communication.FEEDBACK_SENT_SUCCESS.ordinal()) {
                Toast.makeText(MainActivity.this, R.string.feedback_sent_success, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == Communication.SEND_ANSWER.ordinal()) {
            if (resultCode == Communication.ANSWER_SENT_SUCCESS.ordinal()) {
                Toast.makeText(MainActivity.this, R.string.answer_sent_success, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @AfterViews
    void initialize() {
        getSupportActionBar().hide();
        // Everything else on this screen waits for this response. On failure only the warning
        // dialog appears, and no tabs or pages are created.
        mApi.getWorkersFromTeam()
                .compose(bindToLifecycle())
                .subscribe(
                    teamWorkers -> handleSuccess(teamWorkers),
                    throwable -> handleError(throwable)
                );
    }

    final void handleSuccess(WorkerModel teamWorkers) {
        mAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), this);
        mAdapter.setTeamWorkers(teamWorkers);
        // A non-empty worker list marks the user as a manager: two team workers give true, zero
        // give false.
        mAdapter.setIsManager(teamWorkers.getWorkersList().size() > 0);
        viewPager.setAdapter(mAdapter);
        // With three pages, a limit of two keeps all of them alive whichever page is current.
        viewPager.setOffscreenPageLimit(2);

        LayoutInflater inflater = LayoutInflater.from(this);
        mUsersTab = tabs.newTab().setCustomView(inflater.inflate(R.layout.tab_workers, null));
        mNotificationsTab = tabs.newTab().setCustomView(inflater.inflate(R.layout.tab_notitifications, null));
        mMenuTab = tabs.newTab().setCustomView(inflater.inflate(R.layout.tab_menu, null));

        tabs.addTab(mUsersTab);
        tabs.addTab(mNotificationsTab);
        tabs.addTab(mMenuTab);

        tabs.setOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);

        // The fetched team is stored as a JSON string so it can be read back from preferences
        // later.
        mPreferences.team().put(mGson.toJson(teamWorkers));
    }

    final void handleError(Throwable t) {
        displayWarnDialog(getString(R.string.error_generic_title), getString(R.string.error_generic_message));
    }

    private void updateNotificationCount(int newCount) {
        // Zero clears the label; otherwise the count is wrapped in parentheses, so 3 becomes
        // "(3)". This reads mNotificationsTab, so it relies on handleSuccess having run.
        String text = newCount == 0 ? "" : "(" + newCount + ")";
        ((TextView)mNotificationsTab.getCustomView().findViewById(R.id.count)).setText(text);
    }

}
