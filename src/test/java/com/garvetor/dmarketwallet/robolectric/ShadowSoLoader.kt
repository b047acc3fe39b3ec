package com.garvetor.dmarketwallet.robolectric

import android.content.Context
import com.facebook.soloader.SoLoader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Fresco's SoLoader on the JVM host: an app hosted by Robolectric has no APK with native
 * libraries (its ApplicationInfo has no nativeLibraryDir), so SoLoader's own JVM mode is used,
 * as its setInTestMode() provides. Registered for every test in robolectric.properties.
 */
@Implements(SoLoader::class)
class ShadowSoLoader {
    companion object {
        @JvmStatic
        @Implementation
        fun init(context: Context, flags: Int) {
            SoLoader.setInTestMode()
        }
    }
}
