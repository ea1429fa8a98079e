/*
 * Turns one retrofit2 Response into callbacks on a PostDispatchs listener, tagged with a
 * ResponseTypes value. The constructor stores the response and logs it, and onResponse must then
 * be called once to dismiss the shared progress dialog and route the result. Successful bodies go
 * to apiSuccess, except a REGISTER body without a token, which goes to the register screen's
 * static error listener. Failed responses are parsed into ErrorDto, except LOGIN failures, which
 * are reported to the login screen instead.
 */
package com.dalterio.earlyshuttle.serverrequesthandler;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalterio.earlyshuttle.common.Utility;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.fragments.LoginFragment;
import com.dalterio.earlyshuttle.fragments.RegisterFragment;

import java.io.IOException;

import retrofit2.Response;

public class PostRequestCallback<T> {

    PostDispatchs postDispatchs;
    Response response;
    ResponseTypes responseTypes;
    Context context;

    public PostRequestCallback(PostDispatchs postDispatchs, Response response, ResponseTypes responseTypes, Context context) {
        this.postDispatchs = postDispatchs;
        this.response = response;
        this.responseTypes = responseTypes;
        this.context = context;
        Log.e("Server Response : ", response.toString());
    }

    public void onResponse() {
        // Dismissed first so the dialog closes on every path, success or failure.
        UtilityMethods.getInsatance().dismissProgressDialog();
        if (response.isSuccessful()) {
            // For REGISTER the body is cast to LoginResponse; a successful HTTP status with a null
            // token counts as a failed registration, and apiSuccess is not called.
            if (responseTypes == ResponseTypes.REGISTER &&
                    ((LoginResponse) response.body()).getToken() == null) {
                RegisterFragment.onRegisterResponseError.onRegistrationFailed("Registration failed.");
            } else
                postDispatchs.apiSuccess(response.body(), responseTypes);
        } else {
            Gson gson = new GsonBuilder().create();
            Log.i("Error gson : ", gson.toString());
            ErrorDto errorDto = null;
            try {
                // LOGIN errors skip parsing the error body, so errorDto stays null when apiError
                // is called below.
                if (responseTypes == ResponseTypes.LOGIN) {
                    LoginFragment.onResponseError.onLoginFail("Invalid credentials");
                } else
                    errorDto = gson.fromJson(response.errorBody().string(), ErrorDto.class);
                // Reached from both branches; an IOException while reading the error body jumps to
                // the catch and skips this call.
                postDispatchs.apiError(errorDto);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Shown for every unsuccessful response when a context is available, in addition to
            // the callbacks above.
            if (context != null)
                Utility.getInstatnce().showAlertDialog(context, "Something went wrong.", "Warning");
        }
    }
}
