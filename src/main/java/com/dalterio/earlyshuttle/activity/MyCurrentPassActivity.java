/*
 * Shows the user's current passes and lets them open PassActivity to get a new one. The pass list
 * is reloaded on every onResume, which covers both the first display and the return from
 * PassActivity, through VolleyMethods with the tag "get-user-passes-new". The response comes back
 * to onResponseReceived, since this activity is the WebResponseListner. That method first
 * dismisses the progress dialog, then parses the JSON and shows either the RecyclerView of
 * MyPassModel items or the no-pass text.
 */
package com.dalterio.earlyshuttle.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.adapters.MyPassAdapter;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.model.MyPassModel;
import com.dalterio.earlyshuttle.utils.AppLog;
import com.dalterio.earlyshuttle.utils.Parser;
import com.dalterio.earlyshuttle.webtask.VolleyMethods;
import com.dalterio.earlyshuttle.webtask.VolleyRequest;
import com.dalterio.earlyshuttle.webtask.WebResponseListner;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCurrentPassActivity extends AppCompatActivity implements WebResponseListner{

    private RecyclerView mRwCurrentPass;
    private Button mBtnNewPass;
    private TextView txtvw_no_pwd;
    /**
     * One VolleyMethods per activity, while the VolleyRequest comes from the shared
     * getvolleyRequest accessor.
     */
    private VolleyMethods volleyMethods;
    private VolleyRequest volleyRequest;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_my_current_pass);

        mRwCurrentPass = findViewById(R.id.reVwMyPass);
        mBtnNewPass    = findViewById(R.id.btn_new_pass);
        txtvw_no_pwd   = findViewById(R.id.txtvw_no_pwd);

        volleyMethods = new VolleyMethods();
        volleyRequest = VolleyRequest.getvolleyRequest();

        ImageButton ivBack=findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCurrentPassActivity.this.finish();
            }
        });

        mBtnNewPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyCurrentPassActivity.this,PassActivity.class);
                // Returning from PassActivity runs onResume again, which reloads the list.
                startActivityForResult(intent, 102);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume keeps the list current after PassActivity; when offline
        // nothing is sent and the views keep their last state.
        getCurrentPass();
    }

    private void getCurrentPass(){
        if (UtilityMethods.getInsatance().isNetworkAvailable(this)){

            // Non-cancelable, so it stays up until onResponseReceived runs. Each call dismisses and
            // replaces the previous dialog in the field.
            showProgressDialog();

            // This tag must match the one checked in onResponseReceived, or the response is
            // ignored.
            volleyMethods.getMyCurrentPass(this,"get-user-passes-new",volleyRequest,this);
        }
    }

    public void showProgressDialog(){

        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading. Please wait...");
        progressDialog.show();
    }

    @Override
    public void onResponseReceived(String error, String response, String tag) {
        AppLog.info("error",""+error);
        AppLog.info("tag",tag);
        AppLog.info("response",""+response);
        // Dismissed before error and tag are checked, so a failed or unrelated response still
        // clears the dialog.
        progressDialog.dismiss();
        // A non-null error or any other tag leaves the views unchanged.
        if (error == null && tag.equalsIgnoreCase("get-user-passes-new")){

            try {

                JSONObject jsonObject = new JSONObject(response);

                // Status "0" covers two outcomes: with a msg containing "No passes found." it is
                // the empty state, otherwise the body is parsed into passes. Example:
                // {"status":"0","msg":"No passes found."} hides the list and shows txtvw_no_pwd.
                if (jsonObject.getString("status").equalsIgnoreCase("0")
                        && jsonObject.getString("msg").contains("No passes found.")) {
                    mRwCurrentPass.setVisibility(View.GONE);
                    txtvw_no_pwd.setVisibility(View.VISIBLE);
                }
                else if (jsonObject.getString("status").equalsIgnoreCase("0")) {
                    ArrayList<MyPassModel>myPass=new Parser().getMyPass(jsonObject);
                        // A null or empty parse result is shown the same way as no passes.
                        if (myPass!=null && myPass.isEmpty()==false){
                            txtvw_no_pwd.setVisibility(View.GONE);
                            mRwCurrentPass.setVisibility(View.VISIBLE);
                            mRwCurrentPass.setHasFixedSize(false);
                            mRwCurrentPass.setItemAnimator(new DefaultItemAnimator());
                            mRwCurrentPass.setLayoutManager(new LinearLayoutManager(this));
                            mRwCurrentPass.setAdapter(new MyPassAdapter(this,new Parser().getMyPass(jsonObject)));
                        }
                        else{
                            mRwCurrentPass.setVisibility(View.GONE);
                            txtvw_no_pwd.setVisibility(View.VISIBLE);
                        }
                }
                else{
                    // Any status other than "0" also shows the no-pass text.
                    mRwCurrentPass.setVisibility(View.GONE);
                    txtvw_no_pwd.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e1) {
                // Malformed JSON or a missing status or msg key is only printed, and visibility
                // stays as it was.
                e1.printStackTrace();
            }

        }
    }
}
