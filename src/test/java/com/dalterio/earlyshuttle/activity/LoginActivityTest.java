/*
 * Covers LoginActivity's start and login. A fresh start shows the Log In and Register tabs and
 * stays put, while a start with the logged-on flag already set jumps to HomeActivity and finishes.
 * A correct phone and password store the user and open HomeActivity, and a wrong password shows an
 * error dialog and keeps the screen open. Each login test registers a new user through the backend
 * and types that user's phone.
 */
package com.dalterio.earlyshuttle.activity;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.common.LocalDataBase;
import com.dalterio.earlyshuttle.serverrequesthandler.prefrences.Prefrences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void startShowsLoginAndRegisterTabs() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Log In", tabs.getTabAt(0).getText().toString());
        assertEquals("Register", tabs.getTabAt(1).getText().toString());
        // No activity is started, so without a logged-on user the screen does not redirect.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loggedOnUserSkipsToHome() {
        // The flag is set before the activity is built, because the redirect happens during setup.
        LocalDataBase.getInstance().setUserLoggedOn(true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logInStoresTheUserAndOpensHome() throws Exception {
        JSONObject user = Backend.newUser().getJSONObject("user");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etLoginMobile)).setText(user.getString("phone"));
        ((EditText) activity.findViewById(R.id.etLoginPassword)).setText("secret12");
        activity.findViewById(R.id.btnLogin).performClick();
        // Login is asynchronous; the activity finishing marks that the reply was handled and
        // HomeActivity was started.
        Backend.waitUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Preferences hold the user's name, and LocalDataBase holds the logged-on flag that
        // loggedOnUserSkipsToHome relies on.
        assertEquals(user.getString("name"), Prefrences.getInstance().getNAME(activity));
        assertTrue(LocalDataBase.getInstance().isUserLoggedOn());
    }

    @Test
    public void wrongPasswordShowsInvalidCredentials() throws Exception {
        JSONObject user = Backend.newUser().getJSONObject("user");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etLoginMobile)).setText(user.getString("phone"));
        ((EditText) activity.findViewById(R.id.etLoginPassword)).setText("wrong-pass");
        activity.findViewById(R.id.btnLogin).performClick();
        Backend.waitForDialog("Invalid credentials");
        // A refused login leaves the activity open so the user can try again.
        assertFalse(activity.isFinishing());
    }
}
