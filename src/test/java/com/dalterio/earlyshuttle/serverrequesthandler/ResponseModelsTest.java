/*
 * Parses sample replies with Gson, which by default accepts the unquoted names and single quotes
 * used here, into three reply models with nested lists. Each model is then written through Java
 * serialization. writeObject throws NotSerializableException if any object it reaches is not
 * Serializable, which fails the test.
 */
package com.dalterio.earlyshuttle.serverrequesthandler;

import com.dalterio.earlyshuttle.serverrequesthandler.models.CurrentRoutesResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.GetLastShuttleResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.MyAllRoutesResponseModel;
import com.google.gson.Gson;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

public class ResponseModelsTest {

    /** The Serializable reply models, filled as Gson parses a reply, can be put into an intent or bundle. */
    @Test
    public void filledRepliesSerialize() throws Exception {
        Gson gson = new Gson();
        Object[] replies = {
                gson.fromJson("{status:1,data:[{id:'10',otp:'9190',pickup_time:'08:00:00'}]}", CurrentRoutesResponseModel.class),
                gson.fromJson("{status:1,data:[{id:'10',type:'morning',pickup_name:'Silk Board'}]}", GetLastShuttleResponseModel.class),
                gson.fromJson("{status:1,data:[{route_id:'1',timingtoday:[[{pickup_time:'08:00:00',bus_id:'1'}]]}]}", MyAllRoutesResponseModel.class)};
        // The written bytes are discarded; the test only checks that no exception is thrown.
        for (Object reply : replies)
            new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(reply);
    }
}
