package io.chirp.connect.interfaces

import io.chirp.connect.models.ChirpError

/**
 * An interface to be implemented to hear how setConfigFromNetwork ended
 */
interface ConnectSetConfigListener {
    /**
     * The config was fetched and set
     */
    fun onSuccess()

    /**
     * The config could not be fetched or set
     *
     * @param error Why
     */
    fun onError(error: ChirpError)
}
