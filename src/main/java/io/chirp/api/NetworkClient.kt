package io.chirp.api

import io.chirp.connect.models.ChirpErrorCode
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Credentials
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Talks to the Chirp API at the base URL in the "chirp.api_url" system property, signed with the
 * application key and secret. Every reply reaches its callback on an OkHttp thread.
 */
class NetworkClient(private val appKey: String, private val appSecret: String, private val product: String) {
  private val baseUrl = System.getProperty("chirp.api_url", "https://chirp-api.example/")
  private val client = OkHttpClient()

  // The account check for these credentials
  fun request(callback: (ApiResponse) -> Unit) = send(builder("v3/$product/account").build(), callback)

  // The config for these credentials: {"data":[{"config":"..."}]}
  fun requestConfig(callback: (ApiResponse) -> Unit) = send(builder("v3/$product/config").build(), callback)

  // An analytics event; its reply is not read
  fun postData(event: String, data: String) =
      send(builder("v3/$product/analytics/$event").post(RequestBody.create(MediaType.get("application/json"), data)).build()) {}

  private fun builder(path: String) =
      Request.Builder().url(baseUrl + path).header("Authorization", Credentials.basic(appKey, appSecret))

  private fun send(request: Request, callback: (ApiResponse) -> Unit) {
    client.newCall(request).enqueue(object : Callback {
      override fun onFailure(call: Call, e: IOException) {
        callback(ApiResponse(ChirpErrorCode.CHIRP_CONNECT_NETWORK_ERROR.code, e.toString()))
      }

      override fun onResponse(call: Call, response: Response) {
        val status = response.code()
        val res = ApiResponse(response)
        if (status in 200..299) return callback(res)
        // An error reply carries {"message": "..."}
        val message = try { JSONObject(res.getResponseBody()).getString("message") } catch (e: Exception) { "HTTP $status" }
        callback(ApiResponse(status, message))
      }
    })
  }
}
