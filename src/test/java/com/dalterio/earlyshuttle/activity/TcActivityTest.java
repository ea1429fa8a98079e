/*
 * Robolectric test that the terms-and-conditions screen can be reached in two ways: from the home
 * screen's navigation drawer item, and by resolving a VIEW intent whose URI scheme is the
 * activity's class name. setUp starts the test backend and grants fine location before each test.
 * The test logs in so the home screen opens, follows the intent the drawer item starts into the
 * terms screen, and checks the screen's text.
 */
package com.dalterio.earlyshuttle.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TcActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        // Granted before any activity is built, so the permission is already held when the home
        // screen is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void drawerAndLinkOpenTheTerms() {
        Backend.logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_terms, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TcActivity.class.getName(), next.getComponent().getClassName());
        TcActivity terms = Robolectric.buildActivity(TcActivity.class, next).setup().get();
        assertEquals(terms.getString(R.string.terms_and_conditions), ((TextView) terms.findViewById(R.id.txtVw_terms)).getText().toString());

        // The URI scheme is the full class name; resolveActivity only looks up the matching
        // manifest entry, so this checks the intent filter without launching anything.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.dalterio.earlyshuttle.activity.TcActivity://"));
        ResolveInfo target = terms.getPackageManager().resolveActivity(link, 0);
        assertEquals(TcActivity.class.getName(), target.activityInfo.name);
    }
}
