/*
 * Starts the Spectrum image library once per process when the application is created. It loads the
 * native code first, then builds a shared instance with info-level logcat logging and the default
 * plugins.
 */
package de.dm.designer;

import android.app.Application;
import android.util.Log;

import com.facebook.spectrum.DefaultPlugins;
import com.facebook.spectrum.Spectrum;
import com.facebook.spectrum.SpectrumSoLoader;
import com.facebook.spectrum.logging.SpectrumLogcatLogger;

public class DmDesignerApplication extends Application {
    /**
     * Written only in onCreate, so it stays null until the application object has been created.
     */
    public static Spectrum spectrum;

    @Override
    public void onCreate() {
        super.onCreate();

        SpectrumSoLoader.init(this);
        spectrum = Spectrum.make(new SpectrumLogcatLogger(Log.INFO),
                DefaultPlugins.get());
    }
}
