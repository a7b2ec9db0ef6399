/*
 * A Runnable task that submits itself to one of two shared static pools: the cached pool by
 * default, or the five-thread fixed pool when useFixedPool is true. When Logger.debug() is true,
 * the task is first wrapped in CountingRunnable so threadCount tracks running tasks. run executes
 * the target runnable when one was given and otherwise does nothing.
 */
package com.bytedance.common.utility.concurrent;

import com.bytedance.common.utility.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPlus
  implements Runnable
{
  public static final ExecutorService cachedPool = Executors.newCachedThreadPool(new NamedThreadFactory("ThreadPlus-cached", true));
  /**
   * At most five tasks run on this pool at once; further submissions wait in its queue.
   */
  public static final ExecutorService fixedPool = Executors.newFixedThreadPool(5, new NamedThreadFactory("ThreadPlus-fixed", true));
  public static final AtomicInteger threadCount = new AtomicInteger();
  public Runnable target;
  public final boolean useFixedPool;

  public ThreadPlus()
  {
    this(false);
  }

  public ThreadPlus(Runnable paramRunnable, String paramString, boolean paramBoolean)
  {
    this.target = paramRunnable;
    this.useFixedPool = paramBoolean;
  }

  public ThreadPlus(boolean paramBoolean)
  {
    this.useFixedPool = paramBoolean;
  }

  public void execute()
  {
    Runnable task;
    if (Logger.debug())
      task = new CountingRunnable(this);
    else
      task = this;
    if (this.useFixedPool)
      fixedPool.submit(task);
    else
      cachedPool.submit(task);
  }

  @Override
  public void run()
  {
    if (this.target != null)
      this.target.run();
  }
}
