/*
 * Runs a PayU checkout inside a WebView. onCreate reads the params map, picks the gateway, and
 * installs a client that checks each page start against the success and failure return addresses;
 * then it posts the form-encoded params. The first return address reached, or the back key, sets
 * the result and ends the screen.
 */
package com.dalterio.earlyshuttle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.utils.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * PayU checkout: posts the "params" extra to the gateway in a WebView ("environment" 1 is the
 * live gateway, any other value the test one). Reaching surl gives RESULT_OK with "result" = the
 * gateway's payment id (mihpayid), furl gives RESULT_OK with no data, back gives RESULT_CANCELED.
 */
public class MyPaymentActivity extends AppCompatActivity {

    private static final String PAYU_LIVE_URL = "https://secure.payu.in/_payment";
    private static final String PAYU_TEST_URL = "https://test.payu.in/_payment";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_payment);
        @SuppressWarnings("unchecked")
        HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        final String surl = params.get("surl"), furl = params.get("furl");
        // When the extra is absent, the default of 0 selects the test gateway.
        String gatewayUrl = getIntent().getIntExtra("environment", 0) == 1 ? PAYU_LIVE_URL : PAYU_TEST_URL;

        WebView wvPayment = findViewById(R.id.wvPayment);
        wvPayment.getSettings().setJavaScriptEnabled(true);
        wvPayment.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AppLog.info("MyPaymentActivity", url);
                // Once finishing, later page starts in a redirect chain are ignored, so the result
                // is not set twice.
                if (isFinishing()) {
                    return;
                } else if (surl != null && url.startsWith(surl)) {
                    setResult(RESULT_OK, new Intent().putExtra("result", Uri.parse(url).getQueryParameter("mihpayid")));
                    finish();
                } else if (furl != null && url.startsWith(furl)) {
                    // Failure also returns RESULT_OK, but with no data, so callers tell it apart
                    // by the missing "result".
                    setResult(RESULT_OK);
                    finish();
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }
        });

        StringBuilder postData = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (postData.length() > 0)
                postData.append('&');
            // Only values are encoded: a value "10 00" is sent as 10%2000, and a null value is
            // sent as empty. Pairs follow the HashMap's iteration order.
            postData.append(entry.getKey()).append('=').append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        // Uri.encode leaves only ASCII in the values, so the default charset does not change these
        // bytes.
        wvPayment.postUrl(gatewayUrl, postData.toString().getBytes());
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
