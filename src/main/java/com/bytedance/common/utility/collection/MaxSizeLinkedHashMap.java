package com.bytedance.common.utility.collection;

import java.util.LinkedHashMap;
import java.util.Map;

public class MaxSizeLinkedHashMap<K, V> extends LinkedHashMap<K, V>
{
  public static final long serialVersionUID = 3805937866184666407L;
  public final int mMaxSize;

  public MaxSizeLinkedHashMap(int paramInt1, int paramInt2)
  {
    this(paramInt1, paramInt2, false);
  }

  public MaxSizeLinkedHashMap(int paramInt1, int paramInt2, boolean paramBoolean)
  {
    // Access order makes this least-recently-used. With max 2: put a, put b, get a, put c evicts
    // b.
    super(paramInt2, 0.75F, true);
    this.mMaxSize = paramInt1;
    if (paramInt1 <= 0)
      throw new IllegalArgumentException("maxSize <= 0");
  }

  @Override
  public boolean removeEldestEntry(Map.Entry<K, V> paramEntry)
  {
    // Checked after each insert, so the size never stays above mMaxSize.
    return size() > this.mMaxSize;
  }
}
