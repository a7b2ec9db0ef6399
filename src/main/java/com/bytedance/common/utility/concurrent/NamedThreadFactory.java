/*
 * A thread factory that names each thread after its base name plus a running number, so the first
 * two threads from a factory named "pool" are "pool-1" and "pool-2". When the daemon flag is
 * false, each new thread is forced to be non-daemon with normal priority.
 */
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory
  implements ThreadFactory
{
  public AtomicInteger counter = new AtomicInteger();
  public boolean daemon;
  public String name;

  public NamedThreadFactory(String paramString, boolean paramBoolean)
  {
    this.name = paramString;
    this.daemon = paramBoolean;
  }

  @Override
  public Thread newThread(Runnable paramRunnable)
  {
    // The counter is atomic, so concurrent calls get distinct numbers, and numbering starts at 1
    // because incrementAndGet returns the new value.
    int threadNumber = this.counter.incrementAndGet();
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(this.name);
    localStringBuilder.append("-");
    localStringBuilder.append(threadNumber);
    Thread thread = new Thread(paramRunnable, localStringBuilder.toString());
    // With daemon true, the thread keeps the daemon flag and priority inherited from the creating
    // thread.
    if (!this.daemon)
    {
      if (thread.isDaemon())
        thread.setDaemon(false);
      if (thread.getPriority() != Thread.NORM_PRIORITY)
        thread.setPriority(Thread.NORM_PRIORITY);
    }
    return thread;
  }
}
