/*
 * A LinkedHashMap in access order that works as a bounded LRU cache. With a maximum of 2,
 * inserting a third key makes size() 3, so removeEldestEntry drops the least recently used entry.
 */
package com.bytedance.common.utility.collection;

import java.util.LinkedHashMap;
import java.util.Map;

public class MaxSizeLinkedHashMap<K, V> extends LinkedHashMap<K, V>
{
  public static final long serialVersionUID = 3805937866184666407L;
  public final int mMaxSize;

  public MaxSizeLinkedHashMap(int maxSize, int initialCapacity)
  {
    this(maxSize, initialCapacity, false);
  }

  public MaxSizeLinkedHashMap(int maxSize, int initialCapacity, boolean paramBoolean)
  {
    // The true flag orders entries by access, so get() moves an entry to the tail and the head is
    // the least recently used.
    super(initialCapacity, 0.75F, true);
    this.mMaxSize = maxSize;
    if (maxSize <= 0)
      throw new IllegalArgumentException("maxSize <= 0");
  }

  @Override
  public boolean removeEldestEntry(Map.Entry<K, V> paramEntry)
  {
    return size() > this.mMaxSize;
  }
}
