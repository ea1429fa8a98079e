/*
 * Function types for SDK events; only the received payload may be null, and state changes pass the
 * previous state first.
 */
package io.chirp.connect

import io.chirp.connect.models.ChirpConnectState

typealias OnReceivedCallback = (ByteArray?, Int) -> Unit
typealias OnReceivingCallback = (Int) -> Unit
typealias OnSendCallback = (ByteArray, Int) -> Unit
typealias OnStateChangedCallback = (ChirpConnectState, ChirpConnectState) -> Unit
typealias OnSystemVolumeChangedCallback = (Int, Int) -> Unit
typealias InputAudioCallback = (ByteArray) -> Unit
