/*
 * Shows the sign-in screen as a tabbed pager and, once location access is settled, wires the back
 * icon to an exit prompt and skips straight to HomeActivity when a user is already logged on.
 * onCreate builds the pager first, then either asks for location permissions or calls
 * goToLauncherActivity directly. When it asks, onRequestPermissionsResult makes that same call
 * only if both permissions come back granted. Until goToLauncherActivity runs, the back icon has
 * no click listener.
 */
package com.dalterio.earlyshuttle.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.adapters.SimpleFragmentPagerAdapter;
import com.dalterio.earlyshuttle.common.LocalDataBase;
import com.dalterio.earlyshuttle.common.Utility;

public class LoginActivity extends AppCompatActivity {
    private ImageView ivBack;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not compare
     * against it, so any permission result arriving here is handled the same way.
     */
    private static final int APNISHUTTLE_PERMISSION_CODE = 786;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ivBack=findViewById(R.id.ivBack);
        setAdapter();

        // Runtime permissions exist only from API 23 (M); older devices were granted them at
        // install, so they go straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is made only when neither fine nor coarse location is granted; holding
            // either one is enough to continue without a prompt.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, APNISHUTTLE_PERMISSION_CODE);

            } else {
                goToLauncherActivity();
            }
        } else {
            goToLauncherActivity();
        }
    }
    private void goToLauncherActivity(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.getInstatnce().showExitAlert(LoginActivity.this);
            }
        });

        // A logged-on user skips this screen: HomeActivity starts and finish() drops login from
        // the back stack, so Back from home does not return here.
        if (LocalDataBase.getInstance().isUserLoggedOn()){
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            finish();
        }
    }

    public void setAdapter(){
        ViewPager vpLoginPager = findViewById(R.id.viewpager);
        // The TabLayout below takes its tabs and selection from whatever pages this adapter
        // supplies.
        vpLoginPager.setAdapter(new SimpleFragmentPagerAdapter(this, getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(vpLoginPager);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // a cancelled request delivers empty results
        if (grantResults.length >= 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // Both entries must be granted, in the order requested (fine, then coarse); granting
            // only one leaves the user here with no back-icon listener.
            goToLauncherActivity();
        }
    }
}
