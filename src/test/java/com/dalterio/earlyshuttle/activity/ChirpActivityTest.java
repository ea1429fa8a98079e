/*
 * Opens ChirpActivity with schedule, OTP and order extras while LicenceServer runs. It checks that
 * the OTP is shown and that the licence refusal reaches both the status line and an error dialog,
 * first on start and again on boarding.
 */
package com.dalterio.earlyshuttle.activity;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.R;

import io.chirp.stubs.LicenceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChirpActivityTest {

    @Test
    public void boardingShowsTheLicenceRefusal() throws Exception {
        LicenceServer.start();
        // The permission is granted before the activity is built, because setup() runs onCreate
        // through onResume straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChirpActivity.class)
                .putExtra("bus_schedule_id", "3").putExtra("otp", "483920").putExtra("order_id", "12");
        ChirpActivity activity = Robolectric.buildActivity(ChirpActivity.class, intent).setup().get();
        // The OTP extra is shown after an "OTP: " prefix.
        assertEquals("OTP: 483920", ((TextView) activity.findViewById(R.id.txtVw_otp)).getText().toString());
        final TextView status = (TextView) activity.findViewById(R.id.txtVw_status);
        // The refusal stops the sender if it started first; boarding again meets the disabled account
        Backend.waitUntil(() -> status.getText().toString().contains("-> CHIRP_CONNECT_STATE_STOPPED")
                || Backend.dialogMessages().contains("CHIRP_CONNECT_ACCOUNT_DISABLED"));
        // Boarding after the first outcome must raise the refusal again, this time as a dialog
        // whose error text also lands in the status line.
        activity.findViewById(R.id.btnBoard).performClick();
        Backend.waitForDialog("CHIRP_CONNECT_ACCOUNT_DISABLED");
        assertTrue(status.getText().toString().contains("Error: CHIRP_CONNECT_ACCOUNT_DISABLED"));
    }
}
