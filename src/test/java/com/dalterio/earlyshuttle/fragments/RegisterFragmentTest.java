/*
 * Robolectric tests for the register tab of the login screen. setUp starts the backend, grants
 * fine location, builds the login screen and selects tab 1. register() fills the six fields in
 * form order, ticks the terms box and taps Register. The tests cover a successful sign-up that
 * opens OTP verification for the new user, a duplicate phone that shows the server's message, and
 * local checks that stop at the first failing field.
 */
package com.dalterio.earlyshuttle.fragments;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.activity.LoginActivity;
import com.dalterio.earlyshuttle.activity.VerifyOtpActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    /** Fills the form (first, last, mobile, email, password, confirm), ticks the terms box and taps Register. */
    private void register(String... values) {
        // ids pair with values by index, so callers must pass at least six values in this order.
        int[] ids = {R.id.etFirstname, R.id.etLastName, R.id.etMobileNumber, R.id.etEmail, R.id.etPassword, R.id.etConfirmPassword};
        for (int i = 0; i < ids.length; i++) field(ids[i]).setText(values[i]);
        ((CheckBox) activity.findViewById(R.id.checkBoxTerms)).setChecked(true);
        activity.findViewById(R.id.btnRegister).performClick();
    }

    @Test
    public void registerSendsOtpAndOpensVerify() {
        // A ten-digit phone that is unique per run, here with prefix 97.
        String phone = "97" + String.format("%08d", System.nanoTime() % 100000000L);
        // Register stays disabled until the terms box is ticked.
        assertFalse(activity.findViewById(R.id.btnRegister).isEnabled());
        register("Ravi", "Kumar", phone, phone + "@mail.test", "secret12", "secret12");
        // Sign-up is asynchronous; peekNextStartedActivity checks for the intent without consuming
        // it, so getNextStartedActivity can still read it.
        Backend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyOtpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("status", 0));
        // The backend log holds a line starting "OTP " that names the phone. Its closing user id
        // must equal the user_id passed to the verify screen, which shows the OTP went to the new
        // account.
        String otpLine = Backend.start().log().stream().filter(l -> l.startsWith("OTP ") && l.contains(phone)).findFirst().get();
        assertTrue(otpLine.endsWith("(user " + next.getIntExtra("user_id", 0) + ")"));
    }

    @Test
    public void duplicateAccountShowsAlreadyExist() throws Exception {
        JSONObject user = Backend.newUser().getJSONObject("user");
        // Same phone with a different email, so only the phone clashes.
        register("Ravi", "Kumar", user.getString("phone"), "other" + user.getString("email"), "secret12", "secret12");
        Backend.waitForDialog("Email or Mobile already exist");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fieldChecksStopAtFirstFailureAndPasswordsMustMatch() {
        // With every field empty, only the first name gets an error; the checks stop at the first
        // failure, so the last name has none.
        register("", "", "", "", "", "");
        assertEquals("Your First Name", field(R.id.etFirstname).getError().toString());
        assertNull(field(R.id.etLastName).getError());
        register("Ravi", "", "", "", "", "");
        assertEquals("Your Last Name", field(R.id.etLastName).getError().toString());
        // 98765 has five digits, which fails the ten-digit length check.
        register("Ravi", "Kumar", "98765", "", "", "");
        assertEquals("Mobile number is less than 10 digit.", field(R.id.etMobileNumber).getError().toString());
        // "ravi@" has no domain, so it fails the email check.
        register("Ravi", "Kumar", "9876543210", "ravi@", "", "");
        assertEquals("Your Correct Email", field(R.id.etEmail).getError().toString());
        // "abc" has three characters, below the minimum of six.
        register("Ravi", "Kumar", "9876543210", "ravi@mail.test", "abc", "");
        assertEquals("Password size is less than 6", field(R.id.etPassword).getError().toString());
        register("Ravi", "Kumar", "9876543210", "ravi@mail.test", "secret12", "");
        assertEquals("Your Confirm Password", field(R.id.etConfirmPassword).getError().toString());
        register("Ravi", "Kumar", "9876543210", "ravi@mail.test", "secret12", "secret13");
        // A password mismatch shows a toast rather than a field error, and no progress dialog
        // appears, so nothing was sent.
        assertEquals("Password does not match.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        ((CheckBox) activity.findViewById(R.id.checkBoxTerms)).setChecked(false);
        assertFalse(activity.findViewById(R.id.btnRegister).isEnabled());
    }
}
