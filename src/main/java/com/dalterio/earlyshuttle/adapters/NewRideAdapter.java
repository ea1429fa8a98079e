/*
 * Supplies a two-page pager for rides. Page 0 is OngoingFragment and page 1 is HistoryFragment,
 * each created for the same user id, with titles "OnGoing" and "History" in the same order.
 */
package com.dalterio.earlyshuttle.adapters;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalterio.earlyshuttle.fragments.HistoryFragment;
import com.dalterio.earlyshuttle.fragments.OngoingFragment;

public class NewRideAdapter extends FragmentPagerAdapter {
    private final String user_id;

    public NewRideAdapter(FragmentManager fm, final String user_id) {
        super(fm);
        this.user_id = user_id;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return OngoingFragment.newInstance(user_id);

            case 1:
                return HistoryFragment.newInstance(user_id);
        }
        // Positions other than 0 and 1 get no fragment; getCount keeps the pager inside that
        // range.
        return null;
    }

    @Override
    public int getCount() {
        // Must match the number of cases handled in getItem and getPageTitle.
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "OnGoing";
            case 1:
                return "History";
        }
        return null;
    }

}
