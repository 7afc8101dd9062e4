package com.facebook.spectrum;

import com.facebook.spectrum.plugins.SpectrumPlugin;
import com.facebook.spectrum.plugins.SpectrumPluginJpeg;

/**
 * Stand-in for DefaultPlugins of spectrum-default, which no registry here serves. It hands on to
 * the JPEG plugin of spectrum-jpeg, which is served.
 */
public class DefaultPlugins {
  public static SpectrumPlugin[] get() {
    return new SpectrumPlugin[] {SpectrumPluginJpeg.get()};
  }
}
