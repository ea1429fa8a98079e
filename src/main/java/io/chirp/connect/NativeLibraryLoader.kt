package io.chirp.connect

import dalvik.system.BaseDexClassLoader
import java.io.File

object NativeLibraryLoader {
    private const val LIBRARY = "chirp-connect-native"

    // Whether the engine library is there to load: in the app's native library folder on a
    // device, on java.library.path elsewhere
    fun isAvailable(): Boolean {
        val loader = NativeLibraryLoader::class.java.classLoader
        if (loader is BaseDexClassLoader) return loader.findLibrary(LIBRARY) != null
        return System.getProperty("java.library.path", "").split(File.pathSeparator)
            .any { File(it, System.mapLibraryName(LIBRARY)).isFile }
    }
}
