// Stand-in for React Native's ReadableMapBuffer (Fabric's MapBuffer): a little-endian buffer of an 8-byte header
// (alignment, entry count, size), 12-byte buckets (key, type, value) and the dynamic data after them (strings,
// nested maps and arrays, each after its byte length).
package com.facebook.react.common.mapbuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import unnamed.BufferEntry;
import unnamed.EntryType;
import unnamed.MultiFunction;

public class ReadableMapBuffer {
  public static final int HEADER_SIZE = 8;
  public static final int BUCKET_SIZE = 12;
  public static final EntryType[] ENTRY_TYPES = EntryType.values();

  /** The buffer. */
  public final ByteBuffer buffer;
  /** The number of entries. */
  public final int count;

  public ReadableMapBuffer(ByteBuffer buffer) {
    this.buffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
    count = this.buffer.getShort(2) & 65535;
  }

  /** The offset of the bucket at the index; at the entry count, that of the dynamic data. */
  public int getKeyOffsetForBucketIndex(int bucketIndex) {
    return HEADER_SIZE + BUCKET_SIZE * bucketIndex;
  }

  /** The nested map buffer whose bytes start at the position, after their byte length. */
  public ReadableMapBuffer readMapBufferValue(int position) {
    int length = buffer.getInt(position - 4);
    ByteBuffer slice = buffer.duplicate();
    slice.position(position);
    slice.limit(position + length);
    return new ReadableMapBuffer(slice.slice());
  }

  @Override
  public String toString() {
    List<Object> entries = new ArrayList<>();
    MultiFunction entryText = new MultiFunction(18);
    for (int i = 0; i < count; i++) {
      entries.add(entryText.invoke(new BufferEntry(this, i)));
    }
    String list = entries.toString();
    return "{" + list.substring(1, list.length() - 1) + "}";
  }
}
