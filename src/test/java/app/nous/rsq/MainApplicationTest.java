/*
 * Checks what MainApplication.onCreate sets up, read from static state on the React Native,
 * SoLoader and LiveKit classes. That state covers the release channel, the native loader, the
 * feature-flag provider, the new-architecture and edge-to-edge flags, a single package listener,
 * and LiveKit's audio type and screen-share service. startWith rewrites the app's manifest
 * meta-data and calls onCreate again, so each run reads fresh values. A last case checks that a
 * configuration change refills the listener cache without another LiveKit setup.
 */
package app.nous.rsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import com.facebook.react.ReactHost;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop;
import com.facebook.react.views.view.WindowUtilKt;
import com.facebook.soloader.SoLoader;
import com.livekit.reactnative.LiveKitReactNative;
import com.livekit.reactnative.audio.AudioType;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import unnamed.LiveKitConfig;
import unnamed.OverrideFeatureFlags;
import unnamed.PackageCache;
import unnamed.ReactConfig;
import unnamed.ReleaseChannel;
import unnamed.ReleaseConfig;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
  private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

  /** Starts the app again with the given LiveKit meta-data. */
  private AudioType startWith(String audioType, boolean screenShare) {
    Bundle metaData = new Bundle();
    if (audioType != null) {
      // Leaving the key out when audioType is null tests the default.
      metaData.putString("io.livekit.reactnative.expo.ANDROID_AUDIO_TYPE", audioType);
    }
    metaData.putBoolean("io.livekit.reactnative.expo.ENABLE_SCREEN_SHARE_SERVICE", screenShare);
    // Replaces the meta-data on the package manager's own PackageInfo, which onCreate reads.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .applicationInfo.metaData = metaData;
    // Reset before each start, so a true value afterwards can only come from this onCreate.
    LiveKitConfig.instance().screenShareServiceEnabled = false;
    app.onCreate();
    return LiveKitReactNative.audioType;
  }

  @Test
  public void startSetsUpReactNativeAndLiveKitOnce() {
    assertSame(ReleaseChannel.STABLE, ReleaseConfig.channel);
    assertTrue(SoLoader.externalSoMapping != null && SoLoader.initialized);
    assertEquals(1, ((OverrideFeatureFlags) ReactNativeFeatureFlagsCxxInterop.provider).kind);
    assertTrue(ReactConfig.newArchitectureEnabled);
    assertTrue(WindowUtilKt.isEdgeToEdgeFeatureFlagOn);
    // Exactly one listener after start. The configuration-change test checks the same count.
    assertEquals(1, ((List<?>) PackageCache.listeners).size());
    assertTrue(LiveKitReactNative.audioType instanceof AudioType.CommunicationAudioType);
    assertFalse(LiveKitConfig.instance().screenShareServiceEnabled);

    // Each onCreate runs LiveKit setup again, as counted by setupCount.
    int setups = LiveKitReactNative.setupCount;
    startWith("media", false);
    assertEquals(setups + 1, LiveKitReactNative.setupCount);
  }

  @Test
  public void reactHostIsMadeWhenFirstRead() {
    // reactHost is a lazy value: onCreate does not build it. The first getValue builds it with the
    // application as context, and later reads return the same instance.
    assertFalse(app.reactHost.isInitialized());
    assertSame(app, ((ReactHost) app.reactHost.getValue()).context);
    assertSame(app.reactHost.getValue(), app.reactHost.getValue());
  }

  @Test
  public void audioTypeFollowsMetaData() {
    assertTrue(startWith("media", false) instanceof AudioType.MediaAudioType);
    assertTrue(startWith("communication", false) instanceof AudioType.CommunicationAudioType);
    // Missing meta-data falls back to communication audio.
    assertTrue(startWith(null, false) instanceof AudioType.CommunicationAudioType);
  }

  @Test
  public void unknownAudioTypeWarnsAndUsesCommunication() {
    // An unrecognised value also falls back to communication and logs a warning under the
    // LiveKitExpoPlugin tag that names the value.
    assertTrue(startWith("speaker", false) instanceof AudioType.CommunicationAudioType);
    assertTrue(ShadowLog.getLogsForTag("LiveKitExpoPlugin").stream()
        .anyMatch(log -> log.msg.contains("Unrecognized audio type \"speaker\"")));
  }

  @Test
  public void screenShareServiceFollowsMetaData() {
    startWith("media", true);
    assertTrue(LiveKitConfig.instance().screenShareServiceEnabled);
    startWith("media", false);
    assertFalse(LiveKitConfig.instance().screenShareServiceEnabled);
  }

  @Test
  public void configurationChangeOnlyFillsTheListenerCache() {
    // Clearing the cache first proves that the configuration change itself refills it.
    PackageCache.listeners = null;
    int setups = LiveKitReactNative.setupCount;
    app.onConfigurationChanged(app.getResources().getConfiguration());
    assertEquals(1, ((List<?>) PackageCache.listeners).size());
    assertEquals(setups, LiveKitReactNative.setupCount);
  }
}
