/*
 * Paint and style state for SVG drawing, with a default constructor and a copy constructor. The
 * copy gets its own Paint objects, copies of any fill and stroke boxes and a clone of the style.
 * Changes made to the copy therefore do not reach the source's paints, boxes or style.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

public final class SvgRenderState {
   public final Paint fillPaint;
   public final Paint strokePaint;
   public final SvgStyle state;
   public boolean fillEnabled;
   public boolean strokeEnabled;
   public SvgBox fillServer;
   public SvgBox strokeServer;
   public boolean hasTransform;

   public SvgRenderState(SvgRenderState other) {
      this.fillEnabled = other.fillEnabled;
      this.strokeEnabled = other.strokeEnabled;
      this.fillPaint = new Paint(other.fillPaint);
      this.strokePaint = new Paint(other.strokePaint);
      SvgBox box = other.fillServer;
      if (box != null) {
         this.fillServer = new SvgBox(box);
      }

      box = other.strokeServer;
      if (box != null) {
         this.strokeServer = new SvgBox(box);
      }

      this.hasTransform = other.hasTransform;

      SvgStyle copy;
      try {
         // If cloning fails, the error is logged and the copy falls back to the default style
         // rather than sharing the source's style object.
         copy = (SvgStyle)other.state.clone();
      } catch (CloneNotSupportedException e) {
         Log.e("SVGAndroidRenderer", "Unexpected clone error", e);
         copy = SvgStyle.getDefaultStyle();
      }

      this.state = copy;
   }

   public SvgRenderState() {
      this.fillPaint = new Paint();
      // Both paints use anti-aliasing, linear and subpixel text and no hinting; they differ only
      // in fill versus stroke style. The enabled flags stay false and both boxes stay null.
      this.fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
      this.fillPaint.setHinting(Paint.HINTING_OFF);
      this.fillPaint.setStyle(Paint.Style.FILL);
      this.fillPaint.setTypeface(Typeface.DEFAULT);
      this.strokePaint = new Paint();
      this.strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
      this.strokePaint.setHinting(Paint.HINTING_OFF);
      this.strokePaint.setStyle(Paint.Style.STROKE);
      this.strokePaint.setTypeface(Typeface.DEFAULT);
      this.state = SvgStyle.getDefaultStyle();
   }
}
