package unnamed;

import android.graphics.BitmapFactory;

import java.util.ArrayDeque;

/** media3's image decoder: decodes each image into an output buffer from its pool; released buffers go back. */
public final class BitmapDecoder {
    private final ArrayDeque<PooledBitmapHolder> pool = new ArrayDeque<>();

    public synchronized PooledBitmapHolder decode(byte[] data, long timeUs) {
        PooledBitmapHolder holder = pool.isEmpty() ? new PooledBitmapHolder(this) : pool.pop();
        holder.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        holder.timeUs = timeUs;
        return holder;
    }

    public synchronized void releaseOutputBuffer(PooledBitmapHolder holder) {
        holder.reset();
        pool.push(holder);
    }

    public synchronized int pooled() {
        return pool.size();
    }
}
