/*
 * Runs a bundle capture through CaptureBundleRepository with sessions that each hand back the same
 * four-byte still, then reads what the torch holder recorded. The helper builds a new repository
 * for each call on an unconfined dispatcher and blocks on captureBundle through runBlocking, so
 * the returned stills are complete before any assert. The tests vary torch availability, the
 * starting torch state, the capture type and the mode of each still.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import org.junit.Test;

/** CameraX's capture of a bundle of stills, with the torch turned on again where a flash capture closes it. */
public class CaptureBundleTest {
  private final byte[] still = {(byte) 0xff, (byte) 0xd8, 1, 2};

  /**
   * One repository per call, so the returned holder carries only this bundle's record; each mode
   * becomes one CaptureCommand, in order.
   */
  private TorchStateHolder capture(boolean torchAvailable, int torch, int type, Integer... modes) throws Exception {
    TorchStateHolder torchState = new TorchStateHolder(torch);
    // An unconfined scope starts launched coroutines on the calling thread, so they run without a
    // separate dispatcher.
    CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined());
    CaptureBundleRepository repository = new CaptureBundleRepository(new UiHolder(torchAvailable),
        () -> new CaptureSession(() -> still), new ScopeHolder(scope), torchState);
    CaptureCommand[] commands = Arrays.stream(modes).map(CaptureCommand::new).toArray(CaptureCommand[]::new);
    // captureBundle is a suspend function seen from Java, so runBlocking's continuation is passed
    // as its last argument.
    List<?> stills = BuildersKt.runBlocking(Dispatchers.getUnconfined(), (s, continuation) ->
        repository.captureBundle(Arrays.asList(commands), type, new CaptureSettings(), 0, 0, 0, continuation));
    // One still per command; assertEquals on arrays compares references, so the first element must
    // be the very array every session returns.
    assertEquals(modes.length, stills.size());
    assertEquals(still, stills.get(0));
    return torchState;
  }

  @Test
  public void aFlashCaptureWithTheTorchOnTurnsItOnAgainAfterTheStills() throws Exception {
    // Torch 1, type 1 and modes 0 and 2 give two restored captures, as many as the modes, and the
    // torch state ends at 1.
    TorchStateHolder torch = capture(true, 1, 1, 0, 2);
    assertEquals(2, torch.getRestoredCaptures().size());
    assertEquals(1, torch.getState().getValue());
  }

  @Test
  public void theTorchIsLeftAloneUnlessItWasOnForAFlashCapture() throws Exception {
    // A null list means no restore was recorded, both for torch 0 and for modes 0 and 1.
    assertNull(capture(true, 0, 1, 2).getRestoredCaptures());
    assertNull(capture(true, 1, 1, 0, 1).getRestoredCaptures());
    // Type 3 without a torch captures in mode 4; modes -1 and 5 count as flash captures.
    assertNull(capture(false, 1, 3, 2).getRestoredCaptures());
    // Mode -1 alone and type 3 with mode 5 each record a single restored capture.
    assertEquals(1, capture(true, 1, 1, -1).getRestoredCaptures().size());
    assertEquals(1, capture(true, 1, 3, 5).getRestoredCaptures().size());
  }
}
