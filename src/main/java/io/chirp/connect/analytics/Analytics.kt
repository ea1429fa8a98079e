/*
 * Builds the fields shared by all events once, then posts each event as JSON through the network
 * client without reading the reply.
 */
package io.chirp.connect.analytics

import android.content.Context
import android.os.Build
import io.chirp.api.NetworkClient
import org.json.JSONObject

/**
 * Posts SDK events through the NetworkClient; genericPostData holds what every event carries.
 */
internal class Analytics(
    context: Context,
    sdkVersion: String,
    private val networkClient: NetworkClient,
    val protocolName: String,
    val protocolVersion: Int,
) {
    /**
     * Filled once at construction; only the per-event copies made below change from event to
     * event.
     */
    val genericPostData: JSONObject? = JSONObject()
        .put("device_id", UuidStore(context).uuid)
        .put("sdk_version", sdkVersion)
        .put("platform", "android")
        .put("os_version", Build.VERSION.RELEASE)

    fun postData(event: String, data: String) {
        networkClient.postData(event, data)
    }

    fun trackReceived(length: Int) {
        // Reparsing the shared JSON gives a copy, so the per-event fields never land in
        // genericPostData.
        val postData = JSONObject(genericPostData!!.toString())
            .put("payload_length", length)
            .put("protocol_name", protocolName)
            .put("protocol_version", protocolVersion)
            .put("timestamp", timestamp())
        postData("receive", postData.toString())
    }

    /**
     * Integer division drops the milliseconds, so 1999 ms yields 1.
     */
    companion object {
        // Seconds since the epoch
        fun timestamp() = System.currentTimeMillis() / 1000
    }
}
