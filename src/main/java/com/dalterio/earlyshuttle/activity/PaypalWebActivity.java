/*
 * Watches a PayPal approval flow in a WebView. Each page start is checked first for both return
 * ids and then for "cancel" in the address. The first match sets the result and finishes; later
 * page starts are ignored.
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

/**
 * Shows the PayPal approval page ("url"). A page carrying paymentId and PayerID is the return
 * address: RESULT_OK with "result" = "success" and both ids. A cancel address gives RESULT_OK with
 * "result" = "cancel"; back gives RESULT_CANCELED.
 */
public class PaypalWebActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal_web);
        WebView wvPaypal = findViewById(R.id.wvPaypal);
        wvPaypal.getSettings().setJavaScriptEnabled(true);
        wvPaypal.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AppLog.info("PaypalWebActivity", url);
                Uri uri = Uri.parse(url);
                if (isFinishing()) {
                    return;
                } else if (uri.getQueryParameter("paymentId") != null && uri.getQueryParameter("PayerID") != null) {
                    Intent intent = new Intent();
                    intent.putExtra("result", "success");
                    intent.putExtra("paymentId", uri.getQueryParameter("paymentId"));
                    intent.putExtra("PayerID", uri.getQueryParameter("PayerID"));
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (url.toLowerCase().contains("cancel")) {
                    setResult(RESULT_OK, new Intent().putExtra("result", "cancel"));
                    finish();
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }
        });
        // The approval address comes in the "url" extra from the caller.
        wvPaypal.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
