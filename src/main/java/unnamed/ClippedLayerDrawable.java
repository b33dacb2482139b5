/*
 * Stacks an optional background, extra layers, fill, image-fill, edge and foreground drawables,
 * trailing layers and an optional outline layer into one LayerDrawable. It also gives the drawable
 * an outline shaped by its corner radii. The layer array is built by a static helper because it
 * must exist before the superclass constructor runs. getOutline() reads the mutable shape and
 * insets fields on every call, so changes to them appear in the next outline requested.
 */
package unnamed;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class ClippedLayerDrawable extends LayerDrawable {
public final Context context;
public final Drawable background;
public final List layers;
public final FillDrawable fillLayer;
public final ImageFillDrawable imageFillLayer;
public final EdgeDrawable edgeLayer;
public final Drawable foreground;
public final List trailingLayers;
public final OutlineLayerDrawable outlineLayer;
/**
 * Both fields may be null. Without a shape, or with a shape that has no radius, the outline is the
 * plain bounds; without insets, nothing is added to the radii.
 */
public InsetSpec insets;
public RadiusSpec shape;

public ClippedLayerDrawable(Context context, Drawable background, List layers, FillDrawable fillLayer, ImageFillDrawable imageFillLayer, EdgeDrawable edgeLayer, Drawable foreground, List trailingLayers, OutlineLayerDrawable outlineLayer, InsetSpec insets, RadiusSpec shape) {
  super(stack(context, background, layers, fillLayer, imageFillLayer, edgeLayer, foreground, trailingLayers, outlineLayer));
  this.context = context;
  this.background = background;
  this.layers = layers;
  this.fillLayer = fillLayer;
  this.imageFillLayer = imageFillLayer;
  this.edgeLayer = edgeLayer;
  this.foreground = foreground;
  this.trailingLayers = trailingLayers;
  this.outlineLayer = outlineLayer;
  this.insets = insets;
  this.shape = shape;
  this.setPaddingMode(1);
}

/**
 * The layers, built before the LayerDrawable constructor runs.
 */
private static Drawable[] stack(Context context, Drawable background, List layers, FillDrawable fillLayer, ImageFillDrawable imageFillLayer, EdgeDrawable edgeLayer, Drawable foreground, List trailingLayers, OutlineLayerDrawable outlineLayer) {
  // The context and both lists must be non-null, while the single drawables are optional and
  // skipped when null. The array runs from bottom to top, so the background is drawn first and the
  // outline layer last.
  context.getClass();
  layers.getClass();
  trailingLayers.getClass();
  ArrayList drawables = new ArrayList();
  if (background != null) {
    drawables.add(background);
  }
  drawables.addAll(new ListWrapper(layers));
  if (fillLayer != null) {
    drawables.add(fillLayer);
  }
  if (imageFillLayer != null) {
    drawables.add(imageFillLayer);
  }
  if (edgeLayer != null) {
    drawables.add(edgeLayer);
  }
  if (foreground != null) {
    drawables.add(foreground);
  }
  drawables.addAll(new ListWrapper(trailingLayers));
  if (outlineLayer != null) {
    drawables.add(outlineLayer);
  }
  return (Drawable[])drawables.toArray(new Drawable[0]);
}

@Override
public final void getOutline(Outline outline) {
  outline.getClass();
  RectF insetRect = null;
  if (shape != null && shape.hasRadius()) {
    Path path = new Path();
    ResolvedRadii corners = null;
    RadiusSpec currentShape = shape;
    if (currentShape != null) {
      // Radii are resolved against the current layout direction and bounds size, so they are
      // recomputed whenever the outline is requested.
      corners = currentShape.resolve(getLayoutDirection(), context, getBounds().width(), getBounds().height());
    }

    if (insets != null) {
      insetRect = insets.toRect(context, getLayoutDirection());
    }

    if (corners != null) {
      CornerRadius bottomLeft = corners.bottomLeft;
      CornerRadius bottomRight = corners.bottomRight;
      CornerRadius topRight = corners.topRight;
      CornerRadius topLeft = corners.topLeft;
      // Each corner's horizontal radius grows by the left or right inset and its vertical radius
      // by the top or bottom inset, and the sum is converted to pixels. For example, a top-left
      // radius of 8 with a left inset of 4 gives toPixels(12).
      path.addRoundRect(new RectF(getBounds()),
          new float[]{
            PixelConverter.toPixels(topLeft.horizontal + (insetRect != null ? insetRect.left : 0.0F)),
            PixelConverter.toPixels(topLeft.vertical + (insetRect != null ? insetRect.top : 0.0F)),
            PixelConverter.toPixels(topRight.horizontal + (insetRect != null ? insetRect.right : 0.0F)),
            PixelConverter.toPixels(topRight.vertical + (insetRect != null ? insetRect.top : 0.0F)),
            PixelConverter.toPixels(bottomRight.horizontal + (insetRect != null ? insetRect.right : 0.0F)),
            PixelConverter.toPixels(bottomRight.vertical + (insetRect != null ? insetRect.bottom : 0.0F)),
            PixelConverter.toPixels(bottomLeft.horizontal + (insetRect != null ? insetRect.left : 0.0F)),
            PixelConverter.toPixels(bottomLeft.vertical + (insetRect != null ? insetRect.bottom : 0.0F))},
          Path.Direction.CW);
    }

    // Outline.setPath exists from API 30, while older releases accept only convex paths, which a
    // rounded rectangle is.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      outline.setPath(path);
    } else {
      outline.setConvexPath(path);
    }
  } else {
    outline.setRect(this.getBounds());
  }

}
}
