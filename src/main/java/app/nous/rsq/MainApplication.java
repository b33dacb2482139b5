/*
 * Application setup for a React Native app. It fixes the release channel, starts SoLoader with the
 * merged library mapping, installs feature flags by channel and turns on edge-to-edge. Then, for
 * every lifecycle listener collected from the registered module packages, it reads LiveKit
 * settings from the manifest metadata and sets up LiveKitReactNative. The listener list is built
 * once and kept in PackageCache, shared by onCreate and onConfigurationChanged.
 */
package app.nous.rsq;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.react.views.view.WindowUtilKt;
import com.facebook.soloader.SoLoader;
import com.livekit.reactnative.LiveKitReactNative;
import com.livekit.reactnative.audio.AudioType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppLifecycleListener;
import unnamed.DefaultFeatureFlags;
import unnamed.ErrorReporter;
import unnamed.HostDelegate;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LazyValue;
import unnamed.LiveKitConfig;
import unnamed.ModulePackage;
import unnamed.OverrideFeatureFlags;
import unnamed.PackageCache;
import unnamed.PackageRegistry;
import unnamed.ReactConfig;
import unnamed.ReleaseChannel;
import unnamed.ReleaseConfig;

public final class MainApplication extends Application {
  public static final int defaultFlag = 0;

  public final LazyValue reactHost = new LazyValue(new HostDelegate(4, this));

  @Override
  public final void onCreate() {
    super.onCreate();
    ReleaseChannel channel;
    try {
      // The channel name is a fixed "stable", uppercased with Locale.ROOT so the enum lookup does
      // not depend on the device locale; an unknown name would fall back to STABLE.
      channel = ReleaseChannel.valueOf("stable".toUpperCase(Locale.ROOT));
    } catch (IllegalArgumentException ex) {
      channel = ReleaseChannel.STABLE;
    }
    ReleaseConfig.channel = channel;
    try {
      // Registers the merged native library mapping before SoLoader starts.
      synchronized (SoLoader.class) {
        SoLoader.externalSoMapping = OpenSourceMergedSoMapping.INSTANCE;
      }
      // If SoLoader cannot start, the error is reported and the rest of setup is skipped, leaving
      // the feature flags, React config and LiveKit uninitialised.
      SoLoader.init(this, 0);
    } catch (IOException ex) {
      ErrorReporter.report(ex);
      return;
    }

    // Ordinal 0 gets the default flags, while 1 and 2 get overrides built with different
    // arguments; any other ordinal is reported and ends setup.
    switch (ReleaseConfig.channel.ordinal()) {
      case 0:
        ReactNativeFeatureFlagsCxxInterop.override(new DefaultFeatureFlags(0));
        break;
      case 1:
        ReactNativeFeatureFlagsCxxInterop.override(new OverrideFeatureFlags(0));
        break;
      case 2:
        ReactNativeFeatureFlagsCxxInterop.override(new OverrideFeatureFlags(1));
        break;
      default:
        ErrorReporter.reportUnsupported();
        return;
    }

    ReactConfig.initialize();
    WindowUtilKt.setEdgeToEdgeFeatureFlagOn();

    // The metadata read and LiveKit setup run once per listener, so with no listeners LiveKit is
    // not set up here at all.
    for (AppLifecycleListener listener : lifecycleListeners()) {
      Bundle metadata;
      try {
        final PackageManager packageManager = getPackageManager();
        if (packageManager != null) {
          // 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled in.
          final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.getPackageName(), 128);
          metadata = applicationInfo != null ? applicationInfo.metaData : null;
        } else {
          metadata = null;
        }
      } catch (PackageManager.NameNotFoundException ex) {
        Log.w("LiveKitExpoPlugin", "Could not read application info, defaulting to communication audio type.", ex);
        metadata = null;
      }
      final String audioTypeName = metadata != null ? metadata.getString("io.livekit.reactnative.expo.ANDROID_AUDIO_TYPE") : null;
      AudioType audioType;
      // A missing value or "communication" selects the communication audio type and "media"
      // selects the media type; anything else logs a warning and also uses communication.
      if (Intrinsics.areEqual(audioTypeName, "media")) {
        audioType = new AudioType.MediaAudioType();
      } else if (Intrinsics.areEqual(audioTypeName, "communication") || audioTypeName == null) {
        audioType = new AudioType.CommunicationAudioType();
      } else {
        final String warning = "Unrecognized audio type \"" + audioTypeName + "\". Defaulting to communication audio type.";
        Log.w("LiveKitExpoPlugin", warning);
        audioType = new AudioType.CommunicationAudioType();
      }
      LiveKitReactNative.setup(this, audioType);
      // The screen share service is only ever switched on here, when the metadata boolean is true;
      // a false or absent flag leaves the config as it was.
      if (metadata != null ? Intrinsics.areEqual(metadata.getBoolean("io.livekit.reactnative.expo.ENABLE_SCREEN_SHARE_SERVICE", false), true) : false) {
        LiveKitConfig.instance().screenShareServiceEnabled = true;
      }
    }
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Builds the listener cache if needed; no listener handles configuration changes.
    for (AppLifecycleListener ignored : lifecycleListeners()) {
    }
  }

  /** Collects the lifecycle listeners of all registered packages once and caches them. */
  private Iterable<AppLifecycleListener> lifecycleListeners() {
    Iterable<AppLifecycleListener> listeners = (Iterable<AppLifecycleListener>) PackageCache.listeners;
    // The first caller builds the list from every package's listeners and stores it; later calls
    // return the cached list unchanged.
    if (listeners == null) {
      final ArrayList<AppLifecycleListener> created = new ArrayList<>();
      for (ModulePackage modulePackage : (Iterable<ModulePackage>) PackageRegistry.packages()) {
        CollectionsKt.addAll(created, modulePackage.createLifecycleListeners(this));
      }
      PackageCache.listeners = created;
      listeners = created;
    }
    return listeners;
  }
}
