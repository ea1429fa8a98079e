/*
 * Tests the location search opened from the home screen, with ShadowWorkerFilter installed. setUp
 * clears the static list of predefined stops and waits for the home screen to load it again, so
 * every test starts from a freshly loaded list. pick drives one field through the search screen
 * and hands the chosen row back to home. The tests cover a query that matches nothing, picking
 * both ends, swapping them and finding routes, and a fresh home screen showing the last choice.
 */
package com.dalterio.earlyshuttle.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.stubs.ShadowWorkerFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkerFilter.class)
public class SearchLocationTest {

    /**
     * The home screen the tests tap on; pick hands results back to it.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        Backend.start();
        Backend.logIn();
        // The list is static and outlives the activity, so it is nulled first to make the wait
        // below wait for a real reload.
        HomeActivity.mlistPreDefineStops = null;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.waitUntil(() -> HomeActivity.mlistPreDefineStops != null);
    }

    /** Taps a Home field, types into the search screen it opens, taps the first row and hands the result back. */
    private void pick(int field, String value, String typed, String row) {
        home.findViewById(field).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SearchLocation.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(value, started.intent.getStringExtra("value"));
        assertEquals(Integer.parseInt(value), started.requestCode);
        SearchLocation search = Robolectric.buildActivity(SearchLocation.class, started.intent).setup().get();
        RecyclerView rows = (RecyclerView) search.findViewById(R.id.reVwPlaces);
        ((EditText) search.findViewById(R.id.etSearch)).setText(typed);
        // Rows are filtered asynchronously after typing, so the test waits for the first one.
        Backend.waitUntil(() -> rows.getChildCount() > 0);
        assertEquals(row, ((TextView) rows.getChildAt(0).findViewById(R.id.address)).getText().toString());
        rows.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // Home gets the result exactly as a returning search screen would deliver it.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
    }

    private String text(int id) {
        return ((EditText) home.findViewById(id)).getText().toString();
    }

    @Test
    public void aQueryThatMatchesNothingClearsTheRows() {
        home.findViewById(R.id.etSource).performClick();
        SearchLocation search = Robolectric.buildActivity(SearchLocation.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView rows = (RecyclerView) search.findViewById(R.id.reVwPlaces);
        EditText field = (EditText) search.findViewById(R.id.etSearch);
        field.setText("whi");
        Backend.waitUntil(() -> rows.getChildCount() > 0);
        // "whiz" matches no stop, so the rows shown for "whi" must be cleared.
        field.setText("whiz");
        Backend.waitUntil(() -> rows.getChildCount() == 0);
    }

    @Test
    public void pickPickupAndDropThenSwapAndRemember() {
        pick(R.id.etSource, "1", "whi", "Whitefield ITPL");
        pick(R.id.etDestination, "2", "Kor", "Koramangala Sony Signal");
        assertEquals("Whitefield ITPL", text(R.id.etSource));
        assertEquals("Koramangala Sony Signal", text(R.id.etDestination));
        // Swapping exchanges both names and their coordinates.
        home.findViewById(R.id.ivSwipe).performClick();
        assertEquals("Koramangala Sony Signal", text(R.id.etSource));
        home.findViewById(R.id.btnFind).performClick();
        Intent routes = shadowOf(home).getNextStartedActivity();
        assertEquals(MyAllRoutesActivity.class.getName(), routes.getComponent().getClassName());
        // After the swap the source is Koramangala; the destination longitude is sent without the
        // trailing zero of 77.7370.
        assertEquals("12.9352", routes.getStringExtra("sourceLat"));
        assertEquals("77.737", routes.getStringExtra("destinationLng"));

        // A new home screen shows the pair as it stood when Find was tapped, so the last choice is
        // remembered between instances.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Koramangala Sony Signal", text(R.id.etSource));
        assertEquals("Whitefield ITPL", text(R.id.etDestination));
    }
}
