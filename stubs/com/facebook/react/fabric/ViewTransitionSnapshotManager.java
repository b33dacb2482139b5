// Stands in for React Native Fabric's view-transition snapshot manager: on a transition it posts the app's
// SnapshotTask to the UI thread, which draws the view into a bitmap kept for the transition (takeSnapshot) or drops it (dropSnapshot).
package com.facebook.react.fabric;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.SnapshotTask;

public class ViewTransitionSnapshotManager {
    private final SparseArray<View> views = new SparseArray<>();
    public final Map<Integer, Bitmap> snapshots = new ConcurrentHashMap<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public void registerView(int viewId, View view) {
        views.put(viewId, view);
    }

    /** A transition starts: the view's snapshot is taken on the UI thread. */
    public void startTransition(int viewId, int transitionId) {
        uiHandler.post(new SnapshotTask(this, viewId, transitionId, 0));
    }

    /** A transition ends: its snapshot is dropped on the UI thread. */
    public void endTransition(int viewId, int transitionId) {
        uiHandler.post(new SnapshotTask(this, viewId, transitionId, 1));
    }

    /** Draws the view into a bitmap kept under the transition. */
    public static void takeSnapshot(ViewTransitionSnapshotManager manager, int viewId, int transitionId) {
        View view = manager.views.get(viewId);
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        manager.snapshots.put(transitionId, bitmap);
    }

    /** Drops the transition's snapshot. */
    public static void dropSnapshot(ViewTransitionSnapshotManager manager, int viewId, int transitionId) {
        Bitmap bitmap = manager.snapshots.remove(transitionId);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
