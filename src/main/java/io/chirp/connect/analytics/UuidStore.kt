/*
 * Keeps a random identifier stable across runs: the first construction generates a UUID and saves
 * it to a private file, and later ones read it back.
 */
package io.chirp.connect.analytics

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.UUID

internal class UuidStore(context: Context) {

    private val fileName = "chirp-uuid"

    var uuid: String? = null

    init {
        uuid = if (context.getFileStreamPath(fileName).exists()) {
            readUuid(context)
        } else {
            UUID.randomUUID().toString().apply {
                context.openFileOutput(fileName, Context.MODE_PRIVATE).apply {
                    write(toByteArray())
                    close()
                }
            }
        }
    }

    private fun readUuid(context: Context): String {
        val deviceUUID = ByteArray(0)
        context.openFileInput(fileName).apply {
            read(deviceUUID)
        }.use {
            // Lines are joined with no separator, so line breaks in the file are dropped.
            uuid = BufferedReader(InputStreamReader(it)).lineSequence().joinToString("")
        }
        return uuid as String
    }
}
