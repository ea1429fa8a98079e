/*
 * Supplies a fixed two-page pager for login and registration, creating each page's fragment on
 * request and giving each page its tab title.
 */
package com.dalterio.earlyshuttle.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalterio.earlyshuttle.fragments.LoginFragment;
import com.dalterio.earlyshuttle.fragments.RegisterFragment;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new LoginFragment();
        } else {
            // Position 0 is the only one that gets LoginFragment; position 1, and any other value,
            // gets a new RegisterFragment.
            return new RegisterFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Log In";
            case 1:
                return "Register";
            default:
                break;
        }
        // Positions other than 0 and 1 have no title.
        return null;
    }
}
