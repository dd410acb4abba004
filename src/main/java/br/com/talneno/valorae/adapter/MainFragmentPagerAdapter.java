/*
 * Supplies the three pages of the main screen's pager: user search at 0, notifications at 1 and
 * the menu at 2. getItem builds each page through its generated builder, passing the team workers,
 * the notification callback or the manager flag held here.
 */
package br.com.talneno.valorae.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.talneno.valorae.communication.NotificationInteractionCallback;
import br.com.talneno.valorae.fragment.MenuFragment_;
import br.com.talneno.valorae.fragment.NotificationFragment;
import br.com.talneno.valorae.fragment.NotificationFragment_;
import br.com.talneno.valorae.fragment.UserSearchFragment_;
import br.com.talneno.valorae.model.WorkerModel;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {
    private static final int PAGE_COUNT = 3;
    private WorkerModel mTeamWorkers;
    private boolean mIsManager;
    /**
     * Set as the notification-read callback on each notifications page this adapter builds.
     */
    private NotificationInteractionCallback mCallback;

    public MainFragmentPagerAdapter(FragmentManager fm, NotificationInteractionCallback callback) {
        super(fm);
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * The fields are read only when a page is built, so setTeamWorkers and setIsManager need to
     * run before the pager asks for pages; a position outside 0 to 2 yields null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = UserSearchFragment_.builder().teamWorkers(mTeamWorkers).build();
                break;
            case 1:
                NotificationFragment notificationFragment = NotificationFragment_.builder().build();
                notificationFragment.setNotificationReadCallback(mCallback);
                fragment = notificationFragment;
                break;
            case 2:
                fragment = MenuFragment_.builder().isManager(mIsManager).build();
                break;
        }
        return fragment;
    }

    public void setTeamWorkers(WorkerModel teamWorkers) {
        mTeamWorkers = teamWorkers;
    }

    public void setIsManager(boolean isManager) {
        mIsManager = isManager;
    }
}
