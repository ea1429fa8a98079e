/*
 * Drives the sign-up screen. The register button stays disabled and grey until the terms box is
 * ticked, and a tap runs a network check, field-by-field validation and a password match before a
 * REGISTER request is dispatched. The fragment is its own result callback, so apiSuccess receives
 * the REGISTER reply, stores the user data and dispatches a SENDOTP request for the returned user
 * id. The SENDOTP reply then opens VerifyOtpActivity, so the two requests must run in that order
 * and share the userId field. Server errors, plain error strings and registration failures each
 * end in an alert dialog.
 */
package com.dalterio.earlyshuttle.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.activity.VerifyOtpActivity;
import com.dalterio.earlyshuttle.common.Utility;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.listeners.OnRegisterResponseError;
import com.dalterio.earlyshuttle.serverrequesthandler.ErrorDto;
import com.dalterio.earlyshuttle.serverrequesthandler.LoginResponse;
import com.dalterio.earlyshuttle.serverrequesthandler.PostDispatchs;
import com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes;
import com.dalterio.earlyshuttle.serverrequesthandler.models.DispatchPostResponse;
import com.dalterio.earlyshuttle.serverrequesthandler.models.SendOtpRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.SendOtpResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.prefrences.Prefrences;

public class RegisterFragment extends Fragment implements PostDispatchs, OnRegisterResponseError {
    TextInputEditText etPassword, etConfirmPassowrd;
    EditText etEmail;
    EditText etName, etMobile, etLastName;
    Button register;
    /**
     * Set to this instance in onCreateView, so registration failures reach the most recently
     * created fragment, and cleared in onDestroyView so it does not keep a gone fragment.
     */
    public static OnRegisterResponseError onRegisterResponseError;
    /**
     * Written by the REGISTER reply and read when the later SENDOTP reply builds the intent, so it
     * must be set before the OTP result arrives.
     */
    private int userId;
    private Activity activity = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register, container, false);
        etName = v.findViewById(R.id.etFirstname);
        etMobile = v.findViewById(R.id.etMobileNumber);
        etEmail = v.findViewById(R.id.etEmail);
        etPassword = v.findViewById(R.id.etPassword);
        etConfirmPassowrd = v.findViewById(R.id.etConfirmPassword);
        etLastName = v.findViewById(R.id.etLastName);
        register = v.findViewById(R.id.btnRegister);

        // Declared final because the anonymous listener below reads it.
        final CheckBox ckBoxTerms = v.findViewById(R.id.checkBoxTerms);
        TextView textViewTc = v.findViewById(R.id.textViewTerms);
        // The checkbox carries no text of its own; the visible agreement label is the separate
        // TextView, so its link can be tapped on its own.
        ckBoxTerms.setText("");
        textViewTc.setText(Html.fromHtml("I have read and agree to the <a href='com.dalterio.earlyshuttle.activity.TcActivity://'>Terms and Conditions.</a>"));
        textViewTc.setClickable(true);
        // Html.fromHtml only renders the anchor; LinkMovementMethod is what makes a tap on it
        // follow the href.
        textViewTc.setMovementMethod(LinkMovementMethod.getInstance());
        // The button starts disabled and only the checkbox listener below enables it, so
        // registration cannot start before the terms are accepted.
        register.setEnabled(false);
        register.setBackgroundColor(Color.DKGRAY);
        ckBoxTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    register.setEnabled(true);
                    register.setBackgroundColor(Color.parseColor("#bbd46c"));
                } else {
                    register.setEnabled(false);
                    register.setBackgroundColor(Color.DKGRAY);
                }
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateData();

            }
        });
        // Registered only after the views are bound, so a failure callback that arrives afterwards
        // finds fields it can use.
        onRegisterResponseError = this;
        activity = getActivity();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only if it still points here, so a newer instance that has already replaced it
        // is not unset.
        if (onRegisterResponseError == this)
            onRegisterResponseError = null;
    }


    private void validateData() {
        // Without a connection nothing is read or sent; only the warning dialog is shown.
        if (UtilityMethods.getInsatance().isNetworkAvailable(getActivity())) {

            String first_name = etName.getText().toString();
            String last_name = etLastName.getText().toString();
            String mobile = etMobile.getText().toString();
            String email = etEmail.getText().toString();
            String password = etPassword.getText().toString();
            String cpassword = etConfirmPassowrd.getText().toString();

            // Validation stops at the first bad field and marks only that field with an error, so
            // the user sees one problem at a time.
            boolean is_fields_valid = isValidField(first_name, last_name, mobile, email, password, cpassword);
            if (is_fields_valid) {
                // Runs only after both password fields have passed the length check, so a mismatch
                // toast never hides a length error.
                boolean is_passwrod_valid = validatePassword(password, cpassword);
                if (is_passwrod_valid) {
                    UtilityMethods.getInsatance().showProgressDialog(getActivity(), "", "Please Wait");
                    // The six fields are joined with ";" in the fixed order first name, last name,
                    // mobile, email, password, confirm password. For example, the values A, B, C,
                    // D, E and F become "A;B;C;D;E;F".
                    String registerData = etName.getText().toString() + ";" + etLastName.getText().toString() + ";" + etMobile.getText().toString() + ";" + etEmail.getText().toString() + ";"
                            + etPassword.getText().toString() + ";" + etConfirmPassowrd.getText().toString();
                    DispatchPostResponse.disptatchRequest(this, ResponseTypes.REGISTER, registerData, getActivity());
                }
            }
        } else {
            Utility.getInstatnce().showAlertDialog(getActivity(), "No internet connection", "Warning");
        }
    }

    private boolean validatePassword(String password, String cpassword) {
        // If either value is null, it returns false without showing any message.
        if (password != null && cpassword != null) {
            if (password.equals(cpassword)) {
                return true;
            } else {
                UtilityMethods.getInsatance().showToast(getActivity(), "Password does not match.");
            }
        }
        return false;
    }

    private boolean isValidField(String first_name, String last_name, String mobile, String email, String password, String cpassword) {
        if (TextUtils.isEmpty(first_name)) {
            etName.setError("Your First Name");
            return false;
        } else if (TextUtils.isEmpty(last_name)) {
            etLastName.setError("Your Last Name");
            return false;
        } else if (TextUtils.isEmpty(mobile) || (mobile != null && mobile.length() < 10)) {
            if (TextUtils.isEmpty(mobile)) {
                etMobile.setError("Your Mobile");
            } else {
                etMobile.setError("Mobile number is less than 10 digit.");
            }
            return false;
        } else if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (TextUtils.isEmpty(email)) {
                etEmail.setError("Your Email");
            } else {
                etEmail.setError("Your Correct Email");
            }
            return false;
        } else if (TextUtils.isEmpty(password) || (password != null && password.length() < 6)) {
            if (TextUtils.isEmpty(password)) {
                etPassword.setError("Your Password");
            } else {
                etPassword.setError("Password size is less than 6");
            }
            return false;
        } else if (TextUtils.isEmpty(cpassword) || (cpassword != null && cpassword.length() < 6)) {
            if (TextUtils.isEmpty(cpassword)) {
                etConfirmPassowrd.setError("Your Confirm Password");
            } else {
                etConfirmPassowrd.setError("Password size is less than 6");
            }
            return false;
        }
        return true;
    }

    @Override
    public void apiSuccess(Object result, ResponseTypes responseTypes) {
        if (responseTypes == ResponseTypes.REGISTER) {
            // The cast assumes the dispatcher returns a LoginResponse for REGISTER; any other type
            // would throw ClassCastException here.
            LoginResponse authResponse = (LoginResponse) result;
            userId = authResponse.getUser().getId();
            Prefrences.getInstance().getDeviceStatus(getActivity());
            // Arguments are the id as text, the mobile number typed in the form, the phone
            // returned by the server, the token and the returned email.
            Prefrences.getInstance().storeUserData(getActivity(), String.valueOf(userId), etMobile.getText().toString(), authResponse.getUser().getPhone(), authResponse.getToken(), authResponse.getUser().getEmail());
            // The OTP request is sent only after the user data is stored, using the id just
            // received.
            sendOtpToServer(userId);
        } else if (responseTypes == ResponseTypes.SENDOTP) {
            SendOtpResponseModel authResponse = (SendOtpResponseModel) result;
            // The server status is forwarded unchanged as the "status" extra next to the saved
            // userId.
            int status = authResponse.getStatus();
            Intent intent = new Intent(getActivity(), VerifyOtpActivity.class);
            intent.putExtra("user_id", userId);
            intent.putExtra("status", status);
            startActivity(intent);
        }
    }

    private void sendOtpToServer(int userId) {
        SendOtpRequestModel sendOtpRequestModel = new SendOtpRequestModel();
        sendOtpRequestModel.setUser_id(userId);
        DispatchPostResponse.disptatchRequest(this, ResponseTypes.SENDOTP, sendOtpRequestModel, getActivity());
    }

    @Override
    public void apiError(ErrorDto errorDto) {
        // It uses the same argument order as the no-connection alert, so the description fills the
        // slot that alert uses for its text and the message the slot it uses for "Warning".
        Utility.getInstatnce().showAlertDialog(getActivity(), errorDto.getDescription(), errorDto.getMessage());
    }

    @Override
    public void error(String errorDto) {
        Utility.getInstatnce().showAlertDialog(getActivity(), errorDto, "Warning");
    }

    @Override
    public void onRegistrationFailed(String msg) {
        // The passed msg is ignored; the dialog always says the email or mobile already exists.
        Utility.getInstatnce().showAlertDialog(getActivity(), "Email or Mobile already exist", "Warning");
    }
}
