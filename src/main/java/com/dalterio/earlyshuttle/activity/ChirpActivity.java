/*
 * Sends a boarding OTP as sound. onCreate reads the extras and asks for the microphone;
 * askPermission, or the permission result, calls startChirp, which builds and configures the SDK,
 * registers the listener and sends once. The chirpConnect field tells the Board button what to do:
 * when it is set, the button sends again, and when it is not, the button repeats the permission
 * step. showStatus and showError move every SDK report onto the UI thread, and onDestroy stops the
 * SDK.
 */
package com.dalterio.earlyshuttle.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.common.Utility;
import com.dalterio.earlyshuttle.utils.AppLog;

import io.chirp.connect.ChirpConnect;
import io.chirp.connect.interfaces.ConnectEventListener;
import io.chirp.connect.models.ChirpConnectState;
import io.chirp.connect.models.ChirpError;
import io.chirp.connect.models.ChirpErrorCode;

/**
 * Boarding: sends the ride's OTP ("otp" extra) by sound through the Chirp SDK, started as a
 * sender. Every SDK error and the sending/sent/state events are written to the status text;
 * errors also show an alert. "Board" sends again.
 */
public class ChirpActivity extends AppCompatActivity {

    /**
     * Request code that onRequestPermissionsResult matches to pick out this screen's microphone
     * request.
     */
    private static final int RECORD_AUDIO_CODE = 787;
    /**
     * Null until startChirp runs; the Board click and onDestroy test it before using the SDK.
     */
    private ChirpConnect chirpConnect;
    private TextView txtVw_status;
    private String otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chirp);
        // May be null when the extra is absent; sendOtp then sends an empty payload.
        otp = getIntent().getStringExtra("otp");
        // The schedule and order ids are only logged; nothing else on this screen reads them.
        AppLog.info("ChirpActivity", "schedule " + getIntent().getStringExtra("bus_schedule_id") + " order " + getIntent().getStringExtra("order_id"));
        txtVw_status = findViewById(R.id.txtVw_status);
        ((TextView) findViewById(R.id.txtVw_otp)).setText("OTP: " + otp);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnBoard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the SDK exists, a press only sends again; before that, the press goes
                // through the permission step, which starts the SDK and sends.
                if (chirpConnect != null)
                    sendOtp();
                else
                    askPermission();
            }
        });
        // The first send happens on its own when the screen opens, once the permission is held.
        askPermission();
    }

    private void askPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startChirp();
        } else {
            // The answer arrives later in onRequestPermissionsResult, not here.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RECORD_AUDIO_CODE) {
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                startChirp();
            else
                showStatus("Microphone permission is needed to board.");
        }
    }

    private void startChirp() {
        chirpConnect = new ChirpConnect(this, getString(R.string.chirp_app_key), getString(R.string.chirp_app_secret));
        // A config error stops here, before the listener is set and before anything is sent.
        ChirpError error = chirpConnect.setConfig(getString(R.string.chirp_app_config));
        if (error.getCode() != ChirpErrorCode.CHIRP_CONNECT_OK) {
            showError(error);
            return;
        }
        chirpConnect.setListener(new ConnectEventListener() {
            @Override
            public void onSending(byte[] payload, int channel) {
                // The payload is decoded with the platform default charset, the same one
                // otp.getBytes uses when sending.
                showStatus("Sending OTP " + new String(payload) + "...");
            }

            @Override
            public void onSent(byte[] payload, int channel) {
                showStatus("OTP " + new String(payload) + " sent.");
            }

            // This screen only sends, so receive events are ignored.
            @Override
            public void onReceived(byte[] payload, int channel) {
            }

            @Override
            public void onReceiving(int channel) {
            }

            @Override
            public void onStateChanged(int oldState, int newState) {
                // The SDK reports states as ints; fromByte maps each one to its named state for
                // the status text.
                showStatus("State: " + ChirpConnectState.Companion.fromByte(oldState) + " -> " + ChirpConnectState.Companion.fromByte(newState));
            }

            @Override
            public void onSystemVolumeChanged(int oldVolume, int currentVolume) {
            }
        });
        sendOtp();
    }

    private void sendOtp() {
        ChirpError error = chirpConnect.startSender();
        // ALREADY_RUNNING is accepted, so a second Board press on a sender that is already running
        // still sends.
        if (error.getCode() != ChirpErrorCode.CHIRP_CONNECT_OK && error.getCode() != ChirpErrorCode.CHIRP_CONNECT_ALREADY_RUNNING) {
            showError(error);
            return;
        }
        // A null OTP sends an empty payload instead of throwing.
        error = chirpConnect.send(otp == null ? new byte[0] : otp.getBytes());
        if (error.getCode() != ChirpErrorCode.CHIRP_CONNECT_OK)
            showError(error);
    }

    private void showError(final ChirpError error) {
        // The alert and the status text are both UI work, so they run on the UI thread whichever
        // thread reported the error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStatus("Error: " + error.getMessage());
                Utility.getInstatnce().showAlertDialog(ChirpActivity.this, error.getMessage(), "Warning");
            }
        });
    }

    /**
     * SDK events come on its own threads, so the text is set on the UI thread.
     */
    private void showStatus(final String text) {
        AppLog.info("ChirpActivity", text);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appending keeps a running log, one line per event, instead of replacing the
                // previous status.
                txtVw_status.append(text + "\n");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopped only if it was started, so leaving before the permission is granted skips the
        // SDK.
        if (chirpConnect != null)
            chirpConnect.stop();
        super.onDestroy();
    }
}
