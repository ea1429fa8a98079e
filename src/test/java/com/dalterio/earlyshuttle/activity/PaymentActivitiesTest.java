/*
 * Tests the three payment routes the booking screens hand off to: the PayPal web page, the Paytm
 * stub and the PayU web page. For the web pages, pageGoesTo builds the page from the intent the
 * caller started, then either presses back or fakes the gateway loading a URL, and the resulting
 * code and extras are checked. The paid result is then fed back to the caller with receiveResult,
 * and the ride is read back to confirm who paid. The caller screens come from
 * QuickPaymentActivityTest.start and NewBookRideActivityTest.routeOne.
 */
package com.dalterio.earlyshuttle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static com.dalterio.earlyshuttle.activity.QuickPaymentActivityTest.rides;
import static com.dalterio.earlyshuttle.activity.QuickPaymentActivityTest.start;
import static com.dalterio.earlyshuttle.activity.QuickPaymentActivityTest.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivitiesTest {

    /**
     * Id of the logged-in user, used to read the rides back after payment.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        userId = Backend.logIn().getJSONObject("user").getString("id");
    }

    /** Opens the payment page the caller started and lets the gateway lead the page to url (null: the user presses back). */
    private static Activity pageGoesTo(Class<? extends Activity> page, Intent started, int webView, String url) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(page, started).setup();
        Activity activity = controller.get();
        WebView web = (WebView) activity.findViewById(webView);
        // A null url stands for the user leaving the page with back.
        if (url == null) activity.onBackPressed();
        else shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // Every outcome, back, cancel, failure or success, must close the page.
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void payPalReturnPaysTheRideAndCancelOrBackDoNot() throws Exception {
        // Schedule 16 at 18:00 with no pass ("-1").
        QuickPaymentActivity caller = start("16", "18:00:00", "-1");
        caller.findViewById(R.id.imgVw_paypal).performClick();
        // The PayPal page is started after an asynchronous call; peek waits without consuming the
        // intent, and get below takes it.
        Backend.waitUntil(() -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(PaypalWebActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        // The checkout URL carries a TXN token built from the booking's transaction.
        assertTrue(url.contains("/paypal/checkout?token=TXN"));

        Activity cancel = pageGoesTo(PaypalWebActivity.class, started, R.id.wvPaypal, "https://www.example.com/paypal/cancel?token=1");
        // A cancel still returns RESULT_OK; the caller tells it apart by the "cancel" result
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
        assertEquals("cancel", shadowOf(cancel).getResultIntent().getStringExtra("result"));
        // Back returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pageGoesTo(PaypalWebActivity.class, started, R.id.wvPaypal, null)).getResultCode());

        Activity paid = pageGoesTo(PaypalWebActivity.class, started, R.id.wvPaypal, "https://www.example.com/paypal/return?paymentId=PAY-7&token=1&PayerID=P42");
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        Intent result = shadowOf(paid).getResultIntent();
        // paymentId and PayerID are copied from the return URL's query into the result extras.
        assertEquals("success PAY-7 P42", result.getStringExtra("result") + " " + result.getStringExtra("paymentId") + " " + result.getStringExtra("PayerID"));
        // Delivers the paid result to the caller as if the page had returned, which makes the
        // caller book the ride.
        shadowOf(caller).receiveResult(started, Activity.RESULT_OK, result);
        waitForStarted(NewRideActivity.class, caller);
        assertEquals("paypal", rides(userId).getJSONObject(0).getString("paid_by"));
    }

    @Test
    public void paytmUnpaidLeavesTheRideUnbooked() throws Exception {
        QuickPaymentActivity caller = start("16", "18:00:00", "-1");
        // The stub was never switched to paid, so it answers userCancelled and the caller reports
        // that the ride is not booked.
        caller.findViewById(R.id.imgVw_paytm).performClick();
        Backend.waitForDialog("Payment failed (userCancelled). Your ride is not booked.");
        assertEquals(0, rides(userId).length());
    }

    @Test
    public void payUSuccessPageBooksTheRideFailureAndBackDoNot() throws Exception {
        NewBookRideActivity caller = Robolectric.buildActivity(NewBookRideActivity.class, NewBookRideActivityTest.routeOne()).setup().get();
        RecyclerView times = (RecyclerView) caller.findViewById(R.id.rlTiming);
        Backend.waitUntil(() -> times.getAdapter() != null);
        // The last row is tomorrow's last departure, since tomorrow's eight departures end the
        // list.
        MyAllRoutesActivityTest.row(times, times.getAdapter().getItemCount() - 1).findViewById(R.id.tvSource).performClick();
        caller.findViewById(R.id.btnReserve).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.imgVw_pay_u).performClick();
        Backend.waitUntil(() -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(MyPaymentActivity.class.getName(), started.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        HashMap<String, String> params = (HashMap<String, String>) started.getSerializableExtra("params");
        // Only the hash's length is checked here.
        assertEquals(128, params.get("hash").length());

        // Landing on furl returns RESULT_OK with no result intent, so the caller gets no payment
        // id.
        Activity failed = pageGoesTo(MyPaymentActivity.class, started, R.id.wvPayment, params.get("furl"));
        assertEquals(Activity.RESULT_OK, shadowOf(failed).getResultCode());
        assertNull(shadowOf(failed).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pageGoesTo(MyPaymentActivity.class, started, R.id.wvPayment, null)).getResultCode());
        // Landing on surl returns mihpayid from the query as the result extra.
        Activity paid = pageGoesTo(MyPaymentActivity.class, started, R.id.wvPayment, params.get("surl") + "?mihpayid=403993715");
        assertEquals("403993715", shadowOf(paid).getResultIntent().getStringExtra("result"));

        // The success result goes back to the caller, which books the ride as paid by PayU.
        shadowOf(caller).receiveResult(started, Activity.RESULT_OK, shadowOf(paid).getResultIntent());
        waitForStarted(NewRideActivity.class, caller);
        assertEquals("PayU", rides(userId).getJSONObject(0).getString("paid_by"));
    }
}
