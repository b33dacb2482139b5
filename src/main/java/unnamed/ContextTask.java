package unnamed;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Redraws the widgets from the saved state: kind 1 after a check-in receipt has run out (posted on
 * the main handler), kind 2 as the background part of a widget update.
 */
public final class ContextTask implements Runnable, Function0<Object> {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        invoke();
    }

    @Override
    public Object invoke() {
        NousWidgetUpdater.updateWidgets(context);
        return Unit.INSTANCE;
    }
}
