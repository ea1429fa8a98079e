/*
 * Robolectric tests for the OTP check screen. Each test registers a fresh user on the test
 * backend, asks it to send an OTP, and opens the screen with that user id and status 1. The tests
 * cover a correct code leading to login, an empty field and a wrong code keeping the user on this
 * screen, and an unreachable server producing a Warning dialog.
 */
package com.dalterio.earlyshuttle.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.Constants.ApplicationConstants;
import com.dalterio.earlyshuttle.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifyOtpActivityTest {

    private VerifyOtpActivity activity;
    private EditText etOtp;

    /** Registers a user and sends its OTP, as the register screen does, then opens this screen for it. */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The phone is "96" plus the last eight digits of nanoTime, zero-padded to ten digits in
        // all; for example, nanoTime ending in 00001234 gives 9600001234, so reruns rarely clash
        // with earlier users.
        String phone = "96" + String.format("%08d", System.nanoTime() % 100000000L);
        String id = new JSONObject(Backend.post("register", "first_name", "Meena", "last_name", "Iyer", "phone", phone,
                "email", phone + "@mail.test", "password", "secret12", "password_confirmation", "secret12"))
                .getJSONObject("user").getString("id");
        Backend.post("send-otp", "user_id", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyOtpActivity.class)
                .putExtra("user_id", Integer.parseInt(id)).putExtra("status", 1);
        activity = Robolectric.buildActivity(VerifyOtpActivity.class, intent).setup().get();
        etOtp = (EditText) activity.findViewById(R.id.etOTP);
    }

    @Test
    public void rightCodeOpensLogin() {
        etOtp.setText(Backend.lastOtp());
        activity.findViewById(R.id.btnVerify).performClick();
        // Verification is asynchronous, so the test waits for the screen to finish before reading
        // the intent it started.
        Backend.waitUntil(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldAndWrongCodeStay() {
        activity.findViewById(R.id.btnVerify).performClick();
        assertEquals("Enter your OTP", etOtp.getError().toString());
        // An empty field fails locally: only the field error is set, and no dialog, not even a
        // progress one, is shown.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        String right = Backend.lastOtp();
        // Uses whichever of 1111 and 2222 differs from the real OTP, so the code sent is always
        // wrong.
        etOtp.setText(right.equals("1111") ? "2222" : "1111");
        activity.findViewById(R.id.btnVerify).performClick();
        Backend.waitForDialog("Invalid OTP. Please try again.");
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void networkErrorIsShown() {
        String url = ApplicationConstants.BASE_URL;
        // Nothing listens on loopback port 1, so the request fails to connect. BASE_URL is static,
        // so the finally block restores it for later tests.
        ApplicationConstants.BASE_URL = "http://127.0.0.1:1/api/"; // nothing listens there
        try {
            etOtp.setText("1234");
            activity.findViewById(R.id.btnVerify).performClick();
            // The progress dialog is itself an alert dialog, so the test waits until the latest
            // alert dialog is something else.
            Backend.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            assertEquals("Warning", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        } finally {
            ApplicationConstants.BASE_URL = url;
        }
    }
}
