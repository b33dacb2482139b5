/*
 * Robolectric tests for NousPushRegistry. The first test unregisters by owner and checks the
 * registration file, the key table and the stopped service. The second checks which server origins
 * are accepted.
 */
package app.nous.nativebridge;

import static app.nous.nativebridge.PushFixture.read;
import static app.nous.nativebridge.PushFixture.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import com.facebook.react.bridge.ReactApplicationContext;
import host.AndroidKeyStoreProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.NousDatabase;
import unnamed.NousPushRegistry;
import unnamed.WebPushKeyFactory;
import unnamed.WebPushKeyStore;

@RunWith(RobolectricTestRunner.class)
public class NousPushRegistryTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void unregisterRemovesOnlyTheOwnersRegistrationAndKeys() throws Exception {
    // Installed before register, which seals the private key with
    // WebPushKeyFactory.getSecretKey().
    AndroidKeyStoreProvider.install();
    String installation = read(register(app, "owner-1", "https://push.example"), "installation");
    ReactApplicationContext context = new ReactApplicationContext(app);
    WebPushKeyStore keys = NousDatabase.INSTANCE.get(app).webPushKeys;

    // An owner that does not match the stored registration gets null, and the installation's keys
    // can still be loaded.
    assertNull(NousPushRegistry.KIND_SEVEN.unregister(context, "owner-2"));
    assertNotNull(new WebPushKeyFactory(installation, keys).load());

    // The matching owner gets the installation id back. After that the file, the loaded
    // registration and the key row are all gone, and the push service has been stopped.
    assertEquals(installation, NousPushRegistry.KIND_SEVEN.unregister(context, "owner-1"));
    assertFalse(NousPushRegistry.getRegistrationFile(app).file.exists());
    assertEquals(0, NousPushRegistry.KIND_SEVEN.loadRegistration(app).size());
    assertNull(new WebPushKeyFactory(installation, keys).load());
    assertEquals(NousPushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    NousDatabase.INSTANCE.get(app).close();
  }

  @Test
  public void serverOriginMustBeBareHttps() throws Exception {
    // Only a trailing slash is stripped; plain http, a path and user info each throw
    // IllegalArgumentException.
    assertEquals("https://nous.example:8443", NousPushRegistry.normalizeServerOrigin("https://nous.example:8443/"));
    assertThrows(IllegalArgumentException.class, () -> NousPushRegistry.normalizeServerOrigin("http://nous.example"));
    assertThrows(IllegalArgumentException.class, () -> NousPushRegistry.normalizeServerOrigin("https://nous.example/app"));
    assertThrows(IllegalArgumentException.class, () -> NousPushRegistry.normalizeServerOrigin("https://user@nous.example"));
  }
}
