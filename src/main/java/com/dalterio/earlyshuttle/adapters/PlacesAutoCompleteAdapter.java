/*
 * Fills a RecyclerView with place suggestions for a typed query, drawn from stored places whose
 * names start with the query and from Places API address predictions. The Filter builds the rows
 * in performFiltering, which merges getApniShutleStopageList and getAutocomplete off the UI
 * thread. publishResults then swaps mResultList and refreshes the view. mResultList is the shared
 * state read by getItemCount, onBindViewHolder and getItem, and it stays null until the first
 * filter run publishes. Rows tagged apnishutle show a bus icon and the place name, and rows with
 * an empty tag show a clock icon and the description.
 */
package com.dalterio.earlyshuttle.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.model.PlaceAutocompleteModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PlacesAutoCompleteAdapter extends RecyclerView.Adapter<PlacesAutoCompleteAdapter.PredictionHolder> implements Filterable {

    private Context mContext;
    private PlacesClient mPlacesClient = null;
    /**
     * Location bias passed to every Places request; it favours places inside the bounds without
     * excluding the rest.
     */
    private RectangularBounds mBounds;

    /**
     * Rows currently shown; assigned only in publishResults and null before the first publish.
     */
    private ArrayList<PlaceAutocompleteModel> mResultList;
    /**
     * Stored places searched by name prefix before the remote lookup; when null, only remote
     * predictions can appear.
     */
    private ArrayList<PlaceAutocompleteModel> mPreList;

    /**
     * Layout resource inflated for each row; it must contain views with the ids address and image.
     */
    private int layout;


    /**
     * Only stores its arguments, and no request is made until the filter runs; a null placesClient
     * turns off remote predictions.
     */
    public PlacesAutoCompleteAdapter(Context context, int resource, RectangularBounds bounds, PlacesClient placesClient, ArrayList<PlaceAutocompleteModel> preferencePlaceList) {
        mContext = context;
        layout = resource;
        mBounds = bounds;
        mPreList = preferencePlaceList;
        mPlacesClient = placesClient;


    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {

                    // Stored places are added first so they stay at the top. This list is never
                    // null, so the addAll below always has a target. It is a list of its own:
                    // mResultList, which the UI thread binds from, is replaced only in publishResults.
                    ArrayList<PlaceAutocompleteModel> resultList = getApniShutleStopageList(constraint.toString());

                    // Remote predictions come after the stored matches; null means no client, a
                    // failed or timed-out request, or no response.
                    ArrayList<PlaceAutocompleteModel> otherPlace = getAutocomplete(constraint);
                    if (otherPlace != null)
                        resultList.addAll(otherPlace);

                    // When neither source gave a row, the Places request is sent a second time,
                    // and its result, possibly null, replaces the empty list.
                    if (resultList != null && !resultList.isEmpty()) {

                    } else {
                        resultList = getAutocomplete(constraint);
                    }

                    // With a null list the count stays 0, and publishResults empties the rows.
                    if (resultList != null) {

                        filterResults.values = resultList;
                        filterResults.count = resultList.size();
                    }

                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread: the rows are replaced and the view told even when nothing
                // matched, so no earlier rows stay shown.
                if (results != null) {
                    // values is null when performFiltering set no list, which leaves getItemCount
                    // at 0.
                    mResultList = (ArrayList<PlaceAutocompleteModel>) results.values;
                    notifyDataSetChanged();
                }

            }
        };
    }


    /**
     * Case-insensitive prefix match over mPreList that keeps its order; for example, the query
     * "ma" keeps "Main Gate" but not "East Main", since only the start of placeName is compared.
     */
    private ArrayList<PlaceAutocompleteModel> getApniShutleStopageList(String query) {
        ArrayList<PlaceAutocompleteModel> preferencePlaceList = new ArrayList<>();
        if (mPreList != null) {
            for (int i = 0; i < mPreList.size(); i++) {
                if (mPreList.get(i).placeName.toLowerCase().startsWith(query.toLowerCase())) {
                    preferencePlaceList.add(mPreList.get(i));
                }
            }
        }

        return preferencePlaceList;
    }

    /**
     * Blocks the calling filter thread for up to 10 seconds on one prediction request, biased to
     * mBounds, limited to country IN and to addresses, with a fresh session token each call. Each
     * prediction becomes a model holding its place id and full text, and null is returned when
     * there is no client or the task did not succeed.
     */
    private ArrayList<PlaceAutocompleteModel> getAutocomplete(CharSequence constraint) {

        if (mPlacesClient != null) {
            // Create a new token for the autocomplete session.
            AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

            // Use the builder to create a FindAutocompletePredictionsRequest.
            FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                    .setLocationBias(mBounds)
                    .setCountry("IN")
                    .setTypeFilter(TypeFilter.ADDRESS)
                    .setSessionToken(token)
                    .setQuery(constraint.toString())
                    .build();

            Task<FindAutocompletePredictionsResponse> autocompletePredictions = mPlacesClient.findAutocompletePredictions(request);


            // Wait for predictions, set the timeout.


            try {
                // The exceptions are ignored here; a task that failed or is still running after
                // the timeout is not successful, so the check below sends it to the null return.
                Tasks.await(autocompletePredictions, 10, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
            }

            if (autocompletePredictions.isSuccessful()) {
                FindAutocompletePredictionsResponse findAutocompletePredictionsResponse = autocompletePredictions.getResult();
                if (findAutocompletePredictionsResponse != null) {
                    ArrayList<PlaceAutocompleteModel> resultList = new ArrayList<>(findAutocompletePredictionsResponse.getAutocompletePredictions().size());

                    for (AutocompletePrediction prediction : findAutocompletePredictionsResponse.getAutocompletePredictions()) {
                        // Passing null to getFullText gives the plain text with no styling spans.
                        resultList.add(new PlaceAutocompleteModel(prediction.getPlaceId(), prediction.getFullText(null)));
                    }
                    return resultList;
                }


            }
        }
        return null;

    }


    @Override
    public PredictionHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because RecyclerView attaches the row itself.
        View convertView = mInflater.inflate(layout, viewGroup, false);
        PredictionHolder mPredictionHolder = new PredictionHolder(convertView);
        return mPredictionHolder;
    }

    @Override
    public void onBindViewHolder(PredictionHolder mPredictionHolder, int i) {

        // The description is set first, and rows tagged apnishutle overwrite it with the place
        // name below.
        PlaceAutocompleteModel placeAutocompleteModel = mResultList.get(i);
        mPredictionHolder.mPrediction.setText(mResultList.get(i).description);
        if (placeAutocompleteModel.tag.equalsIgnoreCase("")) {

            mPredictionHolder.mImgVwtypeIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_access_time_black_24dp));
        }
        if (placeAutocompleteModel.tag.equalsIgnoreCase("apnishutle")) {
            mPredictionHolder.mImgVwtypeIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_bus));
            mPredictionHolder.mPrediction.setText(mResultList.get(i).getPlaceName());

        }

    }

    @Override
    public int getItemCount() {
        // Before the first publish, or after a publish with no list, mResultList is null, so no
        // rows are shown.
        if (mResultList != null)
            return mResultList.size();
        else
            return 0;
    }

    /**
     * Returns null for an empty list, for an out-of-range position, or before the first publish,
     * when the exception from the null list is caught.
     */
    public PlaceAutocompleteModel getItem(int pos) {
        try {
            if (mResultList.size() > 0)
                return mResultList.get(pos);
            else
                return null;
        } catch (Exception e) {
            return null;
        }


    }

    /**
     * Holds a row's text and icon views, looked up once per inflated row by the ids address and
     * image.
     */
    class PredictionHolder extends RecyclerView.ViewHolder {
        private TextView mPrediction;
        private ImageView mImgVwtypeIcon;

        PredictionHolder(View itemView) {
            super(itemView);
            mPrediction = itemView.findViewById(R.id.address);
            mImgVwtypeIcon = itemView.findViewById(R.id.image);
        }
    }


}
