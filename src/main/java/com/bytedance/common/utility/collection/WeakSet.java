/*
 * A set whose elements are the weak keys of a WeakHashMap, so an element vanishes once nothing
 * else refers to it. Size and emptiness can shrink between calls as entries are cleared. The
 * iterator copies the keys into a list first, so the elements it returns stay reachable while it
 * is used.
 */
package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

public class WeakSet<E>
  implements Iterable<E>
{
  public final WeakHashMap<E, Object> items = new WeakHashMap();
  public final Object lock = new Object();

  public boolean isEmpty()
  {
    return this.items.isEmpty();
  }

  // Iterates over a snapshot of the keys that are still alive.
  @Override
  public Iterator<E> iterator()
  {
    ArrayList localArrayList = new ArrayList(this.items.size());
    Iterator keyIterator = this.items.keySet().iterator();
    while (keyIterator.hasNext())
    {
      Object key = keyIterator.next();
      if (key != null)
        localArrayList.add(key);
    }
    return localArrayList.iterator();
  }

  public int size()
  {
    return this.items.size();
  }
}
