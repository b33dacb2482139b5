/*
 * Reads an input stream to its end into one byte array: readAll fills a queue of growing chunks,
 * and drain joins them, trimmed to the byte count actually read. Input longer than 2147483639
 * bytes ends in OutOfMemoryError.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Objects;

public abstract class StreamReader {
   static {
      new StreamHelper();
   }

   // Joins the queued chunks into one array of totalLen bytes.
   public static byte[] drain(ArrayDeque bufs, int totalLen) {
      if (bufs.isEmpty()) {
         return new byte[0];
      } else {
         byte[] result = (byte[])bufs.remove();
         // A single chunk that is exactly full is returned without copying.
         if (result.length == totalLen) {
            return result;
         } else {
            int remaining = totalLen - result.length;
            // copyOf pads or trims: with a 128-byte first chunk, 50 bytes read gives a 50-byte
            // array and the loop is skipped, while 300 read grows it to 300 and copies 172 bytes
            // from the next chunk at offset 128.
            result = Arrays.copyOf(result, totalLen);

            int realLen;
            for(int offset = remaining; offset > 0; offset -= realLen) {
               byte[] chunk = (byte[])bufs.remove();
               realLen = Math.min(offset, chunk.length);
               System.arraycopy(chunk, 0, result, totalLen - offset, realLen);
            }
            return result;
         }
      }
   }

   public static byte[] readAll(InputStream in) throws IOException {
      Objects.requireNonNull(in);
      ArrayDeque<byte[]> buffers = new ArrayDeque(20);
      // Integer.highestOneBit(0) is 0, so the first chunk is 128 bytes.
      int bufSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
      int nread = 0;

      while(nread < 2147483639) {
         int chunkSize = Math.min(bufSize, 2147483639 - nread);
         byte[] buf = new byte[chunkSize];
         buffers.add(buf);

         int n;
         for(int nreadBuf = 0; nreadBuf < chunkSize; nread += n) {
            n = in.read(buf, nreadBuf, chunkSize - nreadBuf);
            if (n == -1) {
               return drain(buffers, nread);
            }

            nreadBuf += n;
         }

         // Chunks grow fourfold while small, then double.
         int nextBufSize = LongUtils.toIntClamped((long)bufSize << (bufSize < 4096 ? 2 : 1));
         // Sizes run 128, 512, 2048, 8192, then 16384 and onward.
         bufSize = nextBufSize;
      }

      // At the cap, one more read tells whether the stream ended exactly there.
      int b = in.read();
      if (b == -1) {
         return drain(buffers, 2147483639);
      } else {
         throw new OutOfMemoryError("input is too large to fit in a byte array");
      }
   }
}
