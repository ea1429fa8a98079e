/*
 * Feeds Parser with replies from the in-process Backend and compares a model's fields, joined with
 * spaces, against one expected string, so one assertion covers many fields. Routes, pass routes
 * and a user's passes are read from list replies. Stops come from a findStops data object, where
 * only the first stop carries the route's line points. Ride and pass orders are read from booking
 * replies: the ride order from the raw reply text and the pass order from a JSONObject. The static
 * time and date helpers are checked with fixed inputs.
 */
package com.dalterio.earlyshuttle.utils;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.activity.NewBookRideActivityTest;
import com.dalterio.earlyshuttle.activity.QuickPaymentActivityTest;
import com.dalterio.earlyshuttle.model.MyPassModel;
import com.dalterio.earlyshuttle.model.NewRouteForPassModel;
import com.dalterio.earlyshuttle.model.RoutesModel;
import com.dalterio.earlyshuttle.model.StopageModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.BookOrderModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    private final Parser parser = new Parser();

    @Test
    public void readsRoutesPassRoutesAndPasses() throws Exception {
        List<RoutesModel> routes = parser.getRouteList(new JSONObject(Backend.post("getAllRoutes")));
        assertEquals(3, routes.size());
        RoutesModel r = routes.get(2);
        assertEquals("3 Indiranagar - Electronic City 80 72 65", r.getRouteId() + " " + r.getRoute_name() + " " + r.getFare() + " " + r.getWfare() + " " + r.getMfare());

        NewRouteForPassModel p = parser.getPassRoute(new JSONObject(Backend.post("getPassRoutes"))).get(0);
        assertEquals("1 2 Koramangala - Whitefield Whitefield - Koramangala 60 55 50 52 20 45", p.getUroute_id() + " " + p.getDroute_id() + " "
                + p.getUroute_name() + " " + p.getDroute_name() + " " + p.getFare() + " " + p.getWfare() + " " + p.getMfare() + " "
                + p.getSfare() + " " + p.getSrides() + " " + p.getSvalidity());

        // A freshly created user has only the pass bought on the next line, so index 0 of the
        // passes reply is that pass.
        String userId = Backend.newUser().getJSONObject("user").getString("id");
        String passId = QuickPaymentActivityTest.buyPass(userId);
        MyPassModel pass = parser.getMyPass(new JSONObject(Backend.post("get-user-passes-new", "user_id", userId))).get(0);
        assertEquals(passId + " Weekly 550 10 0 10 active Koramangala - Whitefield", pass.getId() + " " + pass.getPass_type() + " "
                + pass.getPass_price() + " " + pass.getRides() + " " + pass.getAvail() + " " + pass.getRemaining() + " " + pass.getStatus() + " " + pass.getRoute_name());
    }

    @Test
    public void readsStopsWithTheLineOnTheFirstStop() throws Exception {
        JSONObject data = new JSONObject(Backend.post("findStops", "route_id", "3", "bus_shedule_id", "32")).getJSONObject("data");
        List<StopageModel> stops = parser.getStopageWithPsngList(data);
        assertEquals(5, stops.size());
        StopageModel silkBoard = stops.get(2);
        assertEquals("303 Silk Board Junction 12:25:00 12.9177 77.6233 0 0", silkBoard.getStopId() + " " + silkBoard.getStopName() + " "
                + silkBoard.getStopTime() + " " + silkBoard.getLatitude() + " " + silkBoard.getLongitude() + " " + silkBoard.getStopPickCount() + " " + silkBoard.getStopDropCount());
        // Only the first stop holds the line: seven points, the seventh at latitude 12.8456. The
        // other stops keep null points, as Silk Board shows.
        assertEquals(7, stops.get(0).getPoints().size());
        assertEquals(12.8456, stops.get(0).getPoints().get(6).latitude, 1e-9);
        assertNull(silkBoard.getPoints());
    }

    @Test
    public void readsRideAndPassOrders() throws Exception {
        String userId = Backend.newUser().getJSONObject("user").getString("id");
        String reply = Backend.post("shuttle-book-new", "user_id", userId, "bus_shedule_id", "11", "pickup_id", "101",
                "drop_id", "105", "date", QuickPaymentActivityTest.TOMORROW);
        // getBookOrderModel parses the raw reply string, while parseBookPassOrder below takes an
        // already built JSONObject.
        BookOrderModel ride = parser.getBookOrderModel(reply);
        assertTrue(ride.getTxnid().startsWith("TXN"));
        assertEquals(60, ride.getAmount());
        assertEquals("Asha", ride.getFirstname());
        // Paypaloutput is itself JSON text, which must parse and contain a links key.
        assertTrue(new JSONObject(ride.getPaypaloutput()).has("links"));

        JSONObject passReply = new JSONObject(Backend.post("create-pass-new", "user_id", userId, "uroute_id", "2", "droute_id", "1", "pass_type", "Monthly"));
        BookOrderModel pass = parser.parseBookPassOrder(passReply);
        assertTrue(pass.getTxnid().startsWith("PASS"));
        assertEquals(64, pass.getChecksum().length());
        // Removing the checksum key makes parseBookPassOrder give a null checksum instead of
        // throwing. A refused booking with no data object makes getBookOrderModel throw
        // JSONException.
        passReply.getJSONObject("data").remove("checksum");
        assertNull(parser.parseBookPassOrder(passReply).getChecksum());
        assertThrows(JSONException.class, () -> parser.getBookOrderModel("{status:0,msg:'No seats left'}"));
    }

    @Test
    public void convertsTimesAndDates() {
        // Hours move to 12-hour form and the seconds are dropped: 12 stays 12 PM, 00 becomes 12
        // AM, and 13 becomes 01 PM, keeping two digits. Input without a seconds part comes back
        // unchanged.
        assertEquals("12:30 PM", Parser.convertTimeToAmPm("12:30:00"));
        assertEquals("12:15 AM", Parser.convertTimeToAmPm("00:15:00"));
        assertEquals("01:05 PM", Parser.convertTimeToAmPm("13:05:00"));
        assertEquals("9:00", Parser.convertTimeToAmPm("9:00"));

        // Year end rolls into the new year. The day after each of the two refused dates falls on a
        // Saturday and a Sunday respectively, and a string that is not a date gives an empty
        // string.
        assertEquals("2025-01-01", Parser.getNextDate("2024-12-31"));
        assertEquals("No Bus Available", Parser.getNextDate("2024-12-27"));
        assertEquals("No Bus Available", Parser.getNextDate("2024-12-28"));
        assertEquals("", Parser.getNextDate("tomorrow"));
    }
}
