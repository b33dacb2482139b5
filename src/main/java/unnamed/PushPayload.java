package unnamed;

import android.os.Bundle;

/** The notification fields ("gcm.n.*") of a push message's data, read by key. */
public final class PushPayload {
    public final Bundle data;

    public PushPayload(Bundle data) {
        this.data = data;
    }

    /** The key's text, or null when it is missing or empty. */
    public String getString(String key) {
        String value = data.getString(key);
        return value == null || value.isEmpty() ? null : value;
    }

    /** The localization key sent for key ("<key>_loc_key"). */
    public String getLocalizationKey(String key) {
        return getString(key + "_loc_key");
    }

    /** The localization arguments sent for key ("<key>_loc_args", a JSON array), or null. */
    public Object[] getLocalizationArgs(String key) {
        String text = getString(key + "_loc_args");
        if (text == null) {
            return null;
        }
        try {
            org.json.JSONArray array = new org.json.JSONArray(text);
            Object[] args = new Object[array.length()];
            for (int i = 0; i < args.length; i++) {
                args[i] = array.opt(i);
            }
            return args;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public Integer getInteger(String key) {
        String text = getString(key);
        if (text == null) {
            return null;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "1" or "true" (any case). */
    public boolean getBoolean(String key) {
        String text = getString(key);
        return "1".equals(text) || Boolean.parseBoolean(text);
    }

    public Long getEventTime() {
        String text = getString("gcm.n.event_time");
        if (text == null) {
            return null;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The light settings ("gcm.n.light_settings": ["#rrggbb", on ms, off ms]) as color, on, off; else null. */
    public int[] getLightSettings() {
        String text = getString("gcm.n.light_settings");
        if (text == null) {
            return null;
        }
        try {
            org.json.JSONArray array = new org.json.JSONArray(text);
            return new int[] {android.graphics.Color.parseColor(array.getString(0)), array.getInt(1), array.getInt(2)};
        } catch (org.json.JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The vibration pattern ("gcm.n.vibrate_timings": a JSON array of milliseconds), or null. */
    public long[] getVibrateTimings() {
        String text = getString("gcm.n.vibrate_timings");
        if (text == null) {
            return null;
        }
        try {
            org.json.JSONArray array = new org.json.JSONArray(text);
            long[] timings = new long[array.length()];
            for (int i = 0; i < timings.length; i++) {
                timings[i] = array.getLong(i);
            }
            return timings;
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
