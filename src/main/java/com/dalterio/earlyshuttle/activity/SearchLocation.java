/*
 * Picks a place and returns it to the caller. onCreate sets up the Places client, the adapter
 * (given the stops HomeActivity holds), a click hook on each attached row and a text watcher that
 * runs the adapter's filter. onPlaceClick answers at once for a stored stop, whose coordinates are
 * already in the item; for any other item it first fetches the place's LatLng. sendResult then
 * returns the place and its coordinates and closes the screen.
 */
package com.dalterio.earlyshuttle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.adapters.PlacesAutoCompleteAdapter;
import com.dalterio.earlyshuttle.common.Utility;
import com.dalterio.earlyshuttle.model.PlaceAutocompleteModel;
import com.dalterio.earlyshuttle.utils.AppLog;

import java.util.Arrays;

/**
 * Picks a pickup ("value" 1) or drop ("value" 2) place for HomeActivity. The typed text filters
 * the stored stops and the place predictions; the chosen one goes back as "place", "lat" and
 * "long" with RESULT_OK. A prediction's coordinates are fetched first.
 */
public class SearchLocation extends AppCompatActivity {

    /**
     * Built once in onCreate; both row clicks and typing go through it.
     */
    private PlacesAutoCompleteAdapter mAutoCompleteAdapter;
    /**
     * Shared by the adapter and by onPlaceClick, which fetches a chosen place's coordinates.
     */
    private PlacesClient placesClient;
    private RecyclerView reVwPlaces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);

        EditText etSearch = findViewById(R.id.etSearch);
        reVwPlaces = findViewById(R.id.reVwPlaces);
        ImageButton ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only "2" gives the drop hint; any other value, or none, gives the pickup hint.
        etSearch.setHint("2".equals(getIntent().getStringExtra("value")) ? "Enter drop location" : "Enter pickup location");

        // Places must be initialized before createClient is called on the next line.
        Places.initialize(getApplicationContext(), getString(R.string.places_api_key));
        placesClient = Places.createClient(this);
        // HomeActivity.mlistPreDefineStops is a static list read when the adapter is built; the
        // null argument is passed as it is.
        mAutoCompleteAdapter = new PlacesAutoCompleteAdapter(this, R.layout.row_search_location, null, placesClient, HomeActivity.mlistPreDefineStops);
        reVwPlaces.setLayoutManager(new LinearLayoutManager(this));
        reVwPlaces.setAdapter(mAutoCompleteAdapter);
        // Each row is made clickable as it is attached; the click picks that row's place.
        reVwPlaces.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // A listener is set each time a row is attached, so recycled rows also get one.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is looked up when the row is clicked, not when it is
                        // attached, so a recycled view picks the row it shows now.
                        onPlaceClick(mAutoCompleteAdapter.getItem(reVwPlaces.getChildAdapterPosition(v)));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text does not filter, so the list keeps its last
                // results; non-blank text is passed untrimmed.
                if (s.toString().trim().length() > 0)
                    mAutoCompleteAdapter.getFilter().filter(s.toString());
            }
        });
    }

    private void onPlaceClick(final PlaceAutocompleteModel item) {
        // A null item is ignored.
        if (item == null)
            return;
        // Items tagged "apnishutle" carry their coordinates as strings; parseDouble throws if a
        // string is not a number.
        if ("apnishutle".equalsIgnoreCase(item.tag)) {
            sendResult(item.getPlaceName(), Double.parseDouble(item.latitude), Double.parseDouble(item.longitude));
            return;
        }
        // Only the id, name and coordinates of the place are requested.
        FetchPlaceRequest request = FetchPlaceRequest.newInstance(item.placeId, Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG));
        placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
            @Override
            public void onSuccess(FetchPlaceResponse response) {
                LatLng latLng = response.getPlace().getLatLng();
                // The prediction's description is returned as the place name, not the fetched
                // name; String.valueOf turns a null description into the text "null".
                sendResult(String.valueOf(item.description), latLng.latitude, latLng.longitude);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                AppLog.info("SearchLocation", "" + e.getMessage());
                // On failure the screen stays open, so the user can pick again.
                Utility.getInstatnce().showAlertDialog(SearchLocation.this, "Could not get the location of this place.", "Warning");
            }
        });
    }

    private void sendResult(String place, double lat, double lng) {
        Intent intent = new Intent();
        intent.putExtra("place", place);
        // The caller reads the coordinates back as doubles under the keys "lat" and "long".
        intent.putExtra("lat", lat);
        intent.putExtra("long", lng);
        setResult(RESULT_OK, intent);
        finish();
    }
}
