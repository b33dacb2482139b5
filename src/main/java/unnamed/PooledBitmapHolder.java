/*
 * Output buffer that holds a decoded bitmap. reset clears the bitmap and metadata so the holder
 * can be reused, and release returns it to the decoder it was created for.
 */
package unnamed;

import android.graphics.Bitmap;

public final class PooledBitmapHolder extends OutputBuffer {
   public Bitmap bitmap;
   public final BitmapDecoder pool;

   public PooledBitmapHolder(BitmapDecoder pool) {
      super(1);
      this.pool = pool;
   }

   @Override
   public final void reset() {
      this.bitmap = null;
      this.flags = 0;
      this.timeUs = 0L;
      this.shouldBeSkipped = false;
   }

   @Override
   public final void release() {
      this.pool.releaseOutputBuffer(this);
   }
}
