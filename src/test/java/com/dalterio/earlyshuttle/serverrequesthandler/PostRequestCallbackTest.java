/*
 * Checks that PostRequestCallback turns a non-2xx Retrofit reply into one apiError call on the
 * screen's PostDispatchs. The ErrorDto prints as the message, followed by a colon and the
 * description when the reply has one. With an activity, the callback dismisses the open progress
 * dialog and shows a "Something went wrong." dialog.
 */
package com.dalterio.earlyshuttle.serverrequesthandler;

import android.app.Activity;

import com.dalterio.earlyshuttle.Backend;
import com.dalterio.earlyshuttle.common.UtilityMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PostRequestCallbackTest {

    @Test
    public void errorReplyGoesToApiErrorAndShowsSomethingWentWrong() {
        // Each callback appends its name, so the list shows both which callbacks ran and in what
        // order.
        final List<String> calls = new ArrayList<>();
        PostDispatchs<Object> screen = new PostDispatchs<Object>() {
            public void apiError(ErrorDto errorDto) { calls.add("apiError " + errorDto); }
            public void apiSuccess(Object model, ResponseTypes type) { calls.add("apiSuccess"); }
            public void error(String error) { calls.add("error"); }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the progress dialog that the error path must close; it is shown first, so the
        // error dialog's message is the second entry in Backend's list.
        UtilityMethods.getInsatance().showProgressDialog(activity, "", "Please Wait");
        Response<Object> reply = Response.error(500, ResponseBody.create(MediaType.parse("application/json"),
                "{\"message\":\"Server error\",\"description\":\"no route\"}"));
        new PostRequestCallback(screen, reply, ResponseTypes.GETBUSES, activity).onResponse();
        assertEquals("[apiError Server error: no route]", calls.toString());
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertEquals("Something went wrong.", Backend.dialogMessages().get(1));

        // This call passes a null activity and a reply with no description, so the ErrorDto prints
        // as the message alone and no further dialog appears; the message count stays at two.
        new PostRequestCallback(screen, Response.error(404, ResponseBody.create(null, "{\"message\":\"Not found\"}")),
                ResponseTypes.CANCEL_RIDE, null).onResponse();
        assertEquals("apiError Not found", calls.get(1));
        assertEquals(2, Backend.dialogMessages().size());
    }
}
