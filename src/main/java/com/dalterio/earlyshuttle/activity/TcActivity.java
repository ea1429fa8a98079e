/*
 * Shows the terms text with a back button that closes the screen.
 */
package com.dalterio.earlyshuttle.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalterio.earlyshuttle.R;

/**
 * The terms and conditions. Opened from the drawer and from the terms links
 * (com.dalterio.earlyshuttle.activity.TcActivity://).
 */
public class TcActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc);
        TextView txtVw_terms = findViewById(R.id.txtVw_terms);
        // The text comes from the terms_and_conditions string resource, so editing that resource
        // changes this screen.
        txtVw_terms.setText(R.string.terms_and_conditions);
        ImageButton ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this screen, returning to whichever screen opened it.
                finish();
            }
        });
    }
}
