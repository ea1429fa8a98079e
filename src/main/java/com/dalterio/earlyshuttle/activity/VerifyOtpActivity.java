/*
 * Lets a user confirm an OTP for the user id passed in the launching intent. Tapping verify checks
 * the connection first and then that the field is not empty. It then builds a request with the OTP
 * as an int, shows a progress dialog and dispatches a VERIFYOTP call. The result comes back
 * through the PostDispatchs callbacks: status 1 opens LoginActivity and closes this screen, status
 * 0 shows the server's message, an API error is only logged, and any other error shows an alert.
 */
package com.dalterio.earlyshuttle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.common.Utility;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.serverrequesthandler.ErrorDto;
import com.dalterio.earlyshuttle.serverrequesthandler.PostDispatchs;
import com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes;
import com.dalterio.earlyshuttle.serverrequesthandler.models.DispatchPostResponse;
import com.dalterio.earlyshuttle.serverrequesthandler.models.VerifyOtpRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.VerifyOtpResponseModel;

public class VerifyOtpActivity extends AppCompatActivity implements PostDispatchs {

    private EditText etOtp;
    private int user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        Toolbar tbToolbar = findViewById(R.id.tbToolbar);
        setSupportActionBar(tbToolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button btnVerifyOTP = findViewById(R.id.btnVerify);
        etOtp = findViewById(R.id.etOTP);
        // A missing extra gives user_id 0, which is sent as is.
        user_id = getIntent().getIntExtra("user_id", 0);

        btnVerifyOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateData();
            }
        });

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Up navigation behaves like Back, and finish then closes the screen.
                onBackPressed();
                finish();
            }
        });
    }

    private void validateData() {

        String otp = etOtp.getText().toString();

        if (UtilityMethods.getInsatance().isNetworkAvailable(VerifyOtpActivity.this)) {

            // An empty field only shows an error on the input; no request is sent.
            if (TextUtils.isEmpty(otp)) {
                etOtp.setError("Enter your OTP");

            } else {
                VerifyOtpRequestModel verifyOtpRequestModel = new VerifyOtpRequestModel();
                // Parse as decimal so OTPs with a leading zero are not read as octal
                verifyOtpRequestModel.setOtp(Integer.parseInt(otp));
                verifyOtpRequestModel.setUser_id(user_id);

                UtilityMethods.getInsatance().showProgressDialog(VerifyOtpActivity.this, null, "Please wait...");
                DispatchPostResponse.disptatchRequest(VerifyOtpActivity.this, ResponseTypes.VERIFYOTP, verifyOtpRequestModel, VerifyOtpActivity.this);
            }
        } else {
            Utility.getInstatnce().showAlertDialog(VerifyOtpActivity.this,
                    "No internet connection.", "Warning");
        }
    }

    @Override
    public void apiSuccess(Object object, ResponseTypes action_type) {
        // The success object is cast to VerifyOtpResponseModel. A status other than 0 or 1 does
        // nothing.
        VerifyOtpResponseModel verifyOtpResponseModel = (VerifyOtpResponseModel) object;

        String msg = verifyOtpResponseModel.getMsg();
        int status = verifyOtpResponseModel.getStatus();

        if (status == 0) {
            Utility.getInstatnce().showAlertDialog(VerifyOtpActivity.this,
                    msg, this.getResources().getString(R.string.type_error_warning));

        } else if (status == 1) {

            startActivity(new Intent(VerifyOtpActivity.this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void apiError(ErrorDto errorDto) {
        // The user gets no message here; the error is only written to the debug log.
        Log.d("Api Error", errorDto.toString());
    }

    @Override
    public void error(String error) {
        Log.d("Error", error);
        Utility.getInstatnce().showAlertDialog(VerifyOtpActivity.this, error, "Warning");
    }
}
