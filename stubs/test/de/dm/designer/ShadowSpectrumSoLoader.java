package de.dm.designer;

import android.content.Context;

import com.facebook.spectrum.SpectrumSoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's native loader: Spectrum's native libraries are Android builds that
 * cannot load on a JVM, so under Robolectric init and loadLibrary load nothing. Registered in
 * robolectric.properties, where instrumentedPackages also turns Spectrum's native methods into
 * no-ops.
 */
@Implements(SpectrumSoLoader.class)
public class ShadowSpectrumSoLoader {
    @Implementation
    protected static void init(Context context) {
    }

    @Implementation
    protected static void loadLibrary(String name) {
    }
}
