// Stand-in for Hermes' sampling profiler: no JS engine runs here, so a dump writes an empty trace.
package com.facebook.hermes.instrumentation;

import java.io.FileWriter;
import java.io.IOException;

public final class HermesSamplingProfiler {
  private static boolean enabled;

  private HermesSamplingProfiler() {}

  public static synchronized void enable() {
    enabled = true;
  }

  public static synchronized void disable() {
    enabled = false;
  }

  public static synchronized void dumpSampledTraceToFile(String filename) {
    try (FileWriter out = new FileWriter(filename)) {
      out.write("{\"traceEvents\":[]}");
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
