/*
 * Hosts a tabbed ViewPager whose pages come from NewRideAdapter, which is built with the stored
 * user id. onCreate sets the pager adapter first and then links the TabLayout to it, so a tab tap
 * moves the pager through onTabSelected. The other tab and page callbacks do nothing.
 */
package com.dalterio.earlyshuttle.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.adapters.NewRideAdapter;
import com.dalterio.earlyshuttle.serverrequesthandler.prefrences.Prefrences;

public class NewRideActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private ViewPager vpRidePager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ride);

        ImageButton ivBack = findViewById(R.id.ivBack);
        TabLayout tlLayout = findViewById(R.id.tlLayout);
        vpRidePager = findViewById(R.id.vpRidePager);

        // setElevation exists only from API 21 (Lollipop); older devices skip the tab shadow.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            tlLayout.setElevation(5);
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        setUpWithViewPager();
        tlLayout.addOnTabSelectedListener(this);
        // Called after setUpWithViewPager so the tabs are created from the adapter's pages.
        tlLayout.setupWithViewPager(vpRidePager);
    }

    private void setUpWithViewPager(){

        NewRideAdapter newRideAdapter = null;
        String userID = Prefrences.getInstance().getUSER_ID(this);
        // With no stored user id (null or empty) no adapter is built and the pager gets null, so
        // it shows no pages.
        if (userID!=null && !userID.equals("")) {
            newRideAdapter = new NewRideAdapter(getSupportFragmentManager(),userID);
        }

        vpRidePager.setAdapter(newRideAdapter);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tapped tab's index, keeping it in step with the tab that
        // setupWithViewPager created.
        vpRidePager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
