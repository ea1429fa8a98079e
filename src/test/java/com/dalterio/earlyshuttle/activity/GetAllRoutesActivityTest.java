/*
 * Checks both ways HomeActivity opens GetAllRoutesActivity: the drawer's routes item and the
 * Explore link. It then builds the activity from the Explore intent and reads the route list it
 * loads from the test backend, including the fare line of the third route.
 */
package com.dalterio.earlyshuttle.activity;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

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
public class GetAllRoutesActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        // Location permission is granted before HomeActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void exploreAndDrawerListEveryRouteWithFares() {
        // HomeActivity is built only after a user is logged in.
        Backend.logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_routes, 0);
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // intent from the Explore click.
        assertEquals(GetAllRoutesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tvExplore).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GetAllRoutesActivity.class.getName(), next.getComponent().getClassName());

        GetAllRoutesActivity activity = Robolectric.buildActivity(GetAllRoutesActivity.class, next).setup().get();
        ListView routes = (ListView) activity.findViewById(R.id.lvRoutes);
        // The adapter is set only once the routes reply arrives, so the test waits for it before
        // counting.
        Backend.waitUntil(() -> routes.getAdapter() != null);
        assertEquals(3, routes.getAdapter().getCount());
        // Each item is the route line, a newline, and a fare line with the fare, weekly and
        // monthly amounts in rupees.
        assertEquals("Route 3 - Indiranagar - Electronic City\nFare: 80 Rs   Weekly: 72 Rs   Monthly: 65 Rs", routes.getAdapter().getItem(2));
    }
}
