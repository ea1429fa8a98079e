/*
 * Robolectric test for the ongoing-rides list. Two rides, with pickups six and four minutes from
 * now, are each bound into their own holder inside a plain activity. The cancel link is visible
 * for the first ride and invisible for the second. Tapping the visible link hands that ride to the
 * callback given to the adapter.
 */
package com.dalterio.earlyshuttle.adapters;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.dalterio.earlyshuttle.R;
import com.dalterio.earlyshuttle.serverrequesthandler.models.CurrentRoutesResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OngoingAdapterTest {

    @Test
    public void cancelIsOfferedOnlyUntilFiveMinutesBeforePickup() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<CurrentRoutesResponseModel.Data> rides = Arrays.asList(ride(6), ride(4));
        List<CurrentRoutesResponseModel.Data> cancelled = new ArrayList<>();
        // cancelled::add is the cancel callback, so the list records exactly which rides were
        // handed over.
        OngoingAdapter adapter = new OngoingAdapter(activity, rides, "1", cancelled::add);
        View[] cancel = new View[2];
        for (int i = 0; i < 2; i++) {
            OngoingAdapter.OngoingViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
            adapter.bindViewHolder(holder, i);
            cancel[i] = holder.itemView.findViewById(R.id.tvCancelRide);
        }
        assertEquals(View.VISIBLE, cancel[0].getVisibility());
        assertEquals(View.INVISIBLE, cancel[1].getVisibility());
        cancel[0].performClick();
        assertEquals(Arrays.asList(rides.get(0)), cancelled);
    }

    /**
     * Builds a ride whose pickup date and time, formatted in the default time zone, lie the given
     * number of minutes ahead. Six and four sit one minute either side of the five-minute cut-off,
     * which leaves room for the test's own running time.
     */
    private static CurrentRoutesResponseModel.Data ride(int minutesAhead) {
        Date pickup = new Date(System.currentTimeMillis() + minutesAhead * 60000L);
        CurrentRoutesResponseModel.Data data = new CurrentRoutesResponseModel.Data();
        data.setPickup_date(new SimpleDateFormat("yyyy-MM-dd").format(pickup));
        data.setPickup_time(new SimpleDateFormat("HH:mm:ss").format(pickup));
        return data;
    }
}
