/*
 * Wraps either an HTTP reply or an error code. The Response constructor reads the body text and
 * the X-Chirp-API header, then closes the response.
 */
package io.chirp.api

import okhttp3.Response

class ApiResponse {
  private lateinit var responseBody: String
  var error = ApiError(0, "No error")
  private lateinit var apiVersion: String
  var hasError = false

  fun getResponseBody(): String {
    return responseBody
  }

  constructor()

  constructor(errorCode: Int, errorMessage: String) : this() {
    // Only a positive code sets hasError; zero or a negative code keeps the default no-error
    // state.
    if (errorCode > 0) {
      hasError = true
      error = ApiError(errorCode, errorMessage)
    }
  }

  constructor(response: Response) : this() {
    val responseBody = response.body()
    if (responseBody != null) this.responseBody = responseBody.string()

    apiVersion = response.header("X-Chirp-API").toString()
    response.close()
  }
}
