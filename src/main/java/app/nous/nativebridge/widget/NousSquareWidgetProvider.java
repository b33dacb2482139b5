package app.nous.nativebridge.widget;

/** Square widget variant that shares the wide provider's update handling. */
public final class NousSquareWidgetProvider extends NousWideWidgetProvider {}
