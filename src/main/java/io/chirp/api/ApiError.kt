/*
 * Pairs a numeric error code with its message; nothing more.
 */
package io.chirp.api

class ApiError(val code: Int, val message: String)
