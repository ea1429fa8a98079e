/*
 * Reads the mobile or email and the password, checks them locally and, with a network, sends them
 * as one LOGIN request while a progress dialog shows. On success apiSuccess saves the token and
 * user details through Prefrences, sets the logged-on flag in LocalDataBase, starts HomeActivity
 * and closes the current activity. The static onResponseError field links this fragment to the
 * callback that reports a refused login. A reply with no token or no user is treated as a failure
 * in the same way.
 */
package com.dalterio.earlyshuttle.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.activity.HomeActivity;
import com.dalterio.earlyshuttle.common.LocalDataBase;
import com.dalterio.earlyshuttle.common.Utility;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.listeners.OnResponseError;
import com.dalterio.earlyshuttle.serverrequesthandler.ErrorDto;
import com.dalterio.earlyshuttle.serverrequesthandler.LoginResponse;
import com.dalterio.earlyshuttle.serverrequesthandler.PostDispatchs;
import com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes;
import com.dalterio.earlyshuttle.serverrequesthandler.models.DispatchPostResponse;
import com.dalterio.earlyshuttle.serverrequesthandler.prefrences.Prefrences;
import com.dalterio.earlyshuttle.utils.AppLog;

/**
 * Log in with mobile (or email) and password. A successful LOGIN stores the user, marks the user
 * logged on and opens HomeActivity; a refused one arrives through onResponseError.
 */
public class LoginFragment extends Fragment implements PostDispatchs, OnResponseError {
    EditText etMobile;
    TextInputEditText etPassword;
    Button btnLogin;
    /**
     * Set to this instance in onCreateView; PostRequestCallback calls it on a failed LOGIN.
     */
    public static OnResponseError onResponseError;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        etMobile = v.findViewById(R.id.etLoginMobile);
        etPassword = v.findViewById(R.id.etLoginPassword);
        btnLogin = v.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateData();
            }
        });
        // Each onCreateView overwrites the static field, so the most recently created
        // LoginFragment receives refused-login messages.
        onResponseError = this;
        return v;
    }

    private void validateData() {
        if (UtilityMethods.getInsatance().isNetworkAvailable(getActivity())) {
            // The login is trimmed but the password is not, so spaces in a password are sent as
            // typed.
            String mobile = etMobile.getText().toString().trim();
            String password = etPassword.getText().toString();
            // The checks stop at the first field that fails and set its error; in that case no
            // progress dialog is shown and no request is sent.
            if (isValidField(mobile, password)) {
                UtilityMethods.getInsatance().showProgressDialog(getActivity(), "", "Please Wait");
                // The login and password are joined with ';', and DispatchPostResponse splits only
                // at the first ';'. The password may therefore contain ';', but the login must
                // not.
                DispatchPostResponse.disptatchRequest(this, ResponseTypes.LOGIN, mobile + ";" + password, getActivity());
            }
        } else {
            Utility.getInstatnce().showAlertDialog(getActivity(), "No internet connection", "Warning");
        }
    }

    /**
     * An email address is taken as it is; anything else must be a mobile of at least 10 digits.
     */
    private boolean isValidField(String mobile, String password) {
        if (TextUtils.isEmpty(mobile)) {
            etMobile.setError("Your Mobile or Email");
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mobile).matches() && mobile.length() < 10) {
            etMobile.setError("Mobile number is less than 10 digit.");
            return false;
        } else if (TextUtils.isEmpty(password)) {
            etPassword.setError("Your Password");
            return false;
        } else if (password.length() < 6) {
            etPassword.setError("Password size is less than 6");
            return false;
        }
        return true;
    }

    @Override
    public void apiSuccess(Object result, ResponseTypes responseTypes) {
        // Only LOGIN replies are handled; a reply of any other type is ignored.
        if (responseTypes == ResponseTypes.LOGIN) {
            LoginResponse loginResponse = (LoginResponse) result;
            // A reply without a token or a user goes to the same warning dialog as a refused
            // login, and nothing is stored.
            if (loginResponse == null || loginResponse.getToken() == null || loginResponse.getUser() == null) {
                onLoginFail("Invalid credentials");
                return;
            }
            LoginResponse.User user = loginResponse.getUser();
            AppLog.info("LoginFragment", "logged in user " + user.getId());
            // The numeric id is stored as text, so 42 becomes "42".
            Prefrences.getInstance().storeUserData(getActivity(), String.valueOf(user.getId()), user.getName(), user.getPhone(), loginResponse.getToken(), user.getEmail());
            LocalDataBase.getInstance().setUserLoggedOn(true);
            startActivity(new Intent(getActivity(), HomeActivity.class));
            // Finishing the host activity removes the login screen, so Back from HomeActivity does
            // not return to it.
            getActivity().finish();
        }
    }

    /**
     * PostRequestCallback passes null here for a refused LOGIN; onLoginFail has told the user.
     */
    @Override
    public void apiError(ErrorDto errorDto) {
        if (errorDto != null)
            AppLog.info("LoginFragment", errorDto.toString());
    }

    @Override
    public void error(String error) {
        // No reply arrived, and DispatchPostResponse has already dismissed the progress dialog
        // before this call.
        Utility.getInstatnce().showAlertDialog(getActivity(), error, "Warning");
    }

    @Override
    public void onLoginFail(String msg) {
        Utility.getInstatnce().showAlertDialog(getActivity(), msg, "Warning");
    }
}
