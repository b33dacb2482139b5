/*
 * Exercises MediaSessionImpl over a three-item list: a seek from a connected controller, and
 * custom commands whose result receivers travel in a Parcel. The seek test checks the returned
 * item, the session's index, the result string the controller's stub records and the callback's
 * target; the parcel test checks the codes and media IDs that reach an anonymous receiver.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A controller's commands reach the session through its dispatch and its result receiver. */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionDispatchTest {
  private final MediaSessionImpl session = new MediaSessionImpl(List.of("a", "b", "c"));

  @Test
  public void seekCommandMovesTheSessionAndIsReportedToItsControllers() {
    MediaItemHolder controller = new MediaItemHolder();
    ControllerStub stub = session.connect(controller);
    List<ControllerStub> told = new ArrayList<>();
    session.setCallback((to, from) -> told.add(to));
    // Seeking with 7 and index 2 returns item c, and the stub records "7: c", so the first number
    // is echoed back with the item.
    assertEquals("c", session.onSeekToMediaItem(controller, 7, 2));
    assertEquals(2, session.getCurrentIndex());
    assertEquals(List.of("7: c"), stub.getResults());
    assertEquals(List.of(stub), told);
  }

  @Test
  public void customCommandResultComesBackThroughTheParcelledReceiver() {
    List<String> received = new ArrayList<>();
    RemoteCallbackParcel receiver = new RemoteCallbackParcel() {
      @Override
      public void onBundle(int code, Bundle result) {
        received.add(code + " " + result.getString("mediaId"));
      }
    };
    session.onSeekToMediaItem(new MediaItemHolder(), 1, 1);
    Parcel parcel = Parcel.obtain();
    // Two receivers go into one parcel and the position is reset, so each onCustomCommand reads
    // the next one in turn.
    receiver.writeToParcel(parcel, 0);
    receiver.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    session.onCustomCommand("current", parcel);
    session.onCustomCommand("unknown", parcel);
    parcel.recycle();
    // The earlier seek to index 1 made b current; the command current answers with code 0 and an
    // unknown one with -2, both carrying b.
    assertEquals(List.of("0 b", "-2 b"), received);
  }
}
