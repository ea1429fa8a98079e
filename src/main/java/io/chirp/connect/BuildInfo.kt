/*
 * Constants naming the platform and build, placed into the SDK's version string.
 */
package io.chirp.connect

object BuildInfo {
    const val name = "android"
    const val buildId = "local"
}
