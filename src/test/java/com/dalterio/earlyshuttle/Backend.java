package com.dalterio.earlyshuttle;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.dalterio.earlyshuttle.common.LocalDataBase;
import com.dalterio.earlyshuttle.serverrequesthandler.prefrences.Prefrences;
import com.dalterio.earlyshuttle.stubs.ShuttleServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the backend stand-in on 127.0.0.1 with the app's base URLs pointed at it, a wait
 * that runs the main looper while the backend answers, and a user logged on as the login screen
 * leaves one.
 */
public final class Backend {

    private static ShuttleServer server;
    private static int users;

    /** Starts the backend once and clears the app's singletons that outlive a test. */
    public static ShuttleServer start() {
        if (server == null) {
            server = ShuttleServer.start(0);
            System.setProperty("earlyshuttle.base_url", server.baseUrl() + "api/");
            System.setProperty("earlyshuttle.operator_url", server.baseUrl());
        }
        try {
            Field field = LocalDataBase.class.getDeclaredField("localDataBase");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The messages of the dialogs shown since the test began, oldest first. */
    public static List<String> dialogMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) dialog.findViewById(android.R.id.message);
            if (message != null) messages.add(message.getText().toString());
        }
        return messages;
    }

    /** Waits until a dialog with this message has shown. */
    public static void waitForDialog(String message) {
        waitUntil(() -> dialogMessages().contains(message));
    }

    /** POSTs form fields to an API name and answers the reply's text. */
    public static String post(String api, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2)
                form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(start().baseUrl() + "api/" + api).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The code of the last OTP the backend "sent by SMS" (its log). */
    public static String lastOtp() {
        List<String> log = start().log();
        for (int i = log.size() - 1; i >= 0; i--)
            if (log.get(i).startsWith("OTP ")) return log.get(i).split(" ")[1];
        throw new AssertionError("no OTP sent");
    }

    /** A new verified user, answering its login reply (token and user). */
    public static JSONObject newUser() {
        try {
            String phone = "98" + String.format("%08d", System.nanoTime() % 100000000L);
            String password = "secret12";
            JSONObject reg = new JSONObject(post("register", "first_name", "Asha", "last_name", "Rao" + ++users,
                    "phone", phone, "email", phone + "@mail.test", "password", password, "password_confirmation", password));
            String id = reg.getJSONObject("user").getString("id");
            post("send-otp", "user_id", id);
            post("verify-otp", "user_id", id, "otp", lastOtp());
            return new JSONObject(post("login", "login", phone, "password", password));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A new verified user stored and marked logged on, as a successful login leaves it. */
    public static JSONObject logIn() {
        try {
            JSONObject login = newUser();
            JSONObject user = login.getJSONObject("user");
            Context context = RuntimeEnvironment.getApplication();
            Prefrences.getInstance().storeUserData(context, user.getString("id"), user.getString("name"),
                    user.getString("phone"), login.getString("token"), user.getString("email"));
            LocalDataBase.getInstance().setUserLoggedOn(true);
            return login;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
