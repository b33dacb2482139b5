/*
 * Exercises React Native UI pieces on Robolectric. It covers the stock DialogModule alert on a
 * context resumed over a real activity, and the events that text inputs, dialogs and drawers send
 * to JS. The alert test checks that each outcome reaches the success callback exactly once and
 * that nothing arrives after the context is destroyed. The event test checks names, bodies and
 * coalescing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.dialog.DialogModule;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReactUiPiecesTest {
    /**
     * Each entry is the argument list of one success callback.
     */
    private final List<List<Object>> results = new ArrayList<>();

    private AlertDialog showAlert(ReactApplicationContext context) {
        Arguments.HashWritableMap options = new Arguments.HashWritableMap();
        options.put("title", "Leave the table?");
        options.put("buttonPositive", "Leave");
        options.put("buttonNegative", "Stay");
        // The error callback throws, so any error report fails the test; the success callback
        // records its arguments.
        AlertDialog dialog = new DialogModule(context).showAlert(options, args -> { throw new AssertionError(); },
                args -> results.add(Arrays.asList(args)));
        // Runs the posted work that shows the dialog before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private ReactApplicationContext contextOn(Activity activity) {
        ReactApplicationContext context = new ReactApplicationContext(activity);
        // Resuming the host makes the activity current for the context, which the alert needs to
        // attach to.
        context.onHostResume(activity);
        return context;
    }

    @Test
    public void anAlertReportsItsButtonOrItsDismissalToJsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = contextOn(activity);

        AlertDialog dialog = showAlert(context);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // A button press reports "buttonClicked" with the button's constant, and the dialog
        // closes.
        assertEquals(List.of(List.of("buttonClicked", DialogInterface.BUTTON_NEGATIVE)), results);

        results.clear();
        // Cancelling instead of pressing reports only "dismissed".
        showAlert(context).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(List.of("dismissed")), results);

        results.clear();
        AlertDialog late = showAlert(context);
        // After destroy, a press on a dialog still on screen must report nothing.
        context.destroy();
        late.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }

    @Test
    public void viewEventsCarryTheirNamesAndBodies() {
        // Submit events include the target and never coalesce; change events carry only the text
        // and may coalesce.
        TextInputEvent submit = new TextInputEvent("hello", 7, 1, 2);
        assertEquals("topSubmitEditing", submit.getEventName());
        assertEquals(Map.of("target", 7, "text", "hello"), submit.getEventData());
        assertFalse(submit.canCoalesce());
        TextInputEvent change = new TextInputEvent("hel", 7, 1, 3);
        assertEquals("topChangeText", change.getEventName());
        assertEquals(Map.of("text", "hel"), change.getEventData());
        assertTrue(change.canCoalesce());
        WritableMap action = Arguments.createMap();
        action.putString("actionName", "activate");
        assertEquals("topAccessibilityAction", new TextInputEvent(action, 7, 1).getEventName());

        DialogDismissEvent dismiss = new DialogDismissEvent(8, 1, true);
        assertEquals("topDismiss", dismiss.getEventName());
        assertEquals(Map.of("isNativeDismiss", true), dismiss.getEventData());
        DrawerSlideEvent slide = new DrawerSlideEvent(9, 1, 0.25f);
        assertEquals("topDrawerSlide", slide.getEventName());
        // The offset appears in the body as the double 0.25, which 0.25f converts to exactly.
        assertEquals(Map.of("offset", 0.25), slide.getEventData());
    }
}
