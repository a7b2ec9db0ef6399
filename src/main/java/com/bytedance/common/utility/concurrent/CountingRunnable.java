/*
 * Wraps a ThreadPlus task so the shared ThreadPlus.threadCount goes up before the task runs and
 * down after it, with both values logged. An Exception thrown by the task is logged and swallowed
 * instead of rethrown, so it does not skip the decrement or stop the pool thread.
 */
package com.bytedance.common.utility.concurrent;

import app.util.AppUtils;

import com.bytedance.common.utility.Logger;

public class CountingRunnable
  implements Runnable
{
  public final ThreadPlus wrapped;

  public CountingRunnable(ThreadPlus paramThreadPlus)
  {
    this.wrapped = paramThreadPlus;
  }

  @Override
  public void run()
  {
    StringBuilder localStringBuilder = AppUtils.builderOf("thread count: ");
    localStringBuilder.append(ThreadPlus.threadCount.incrementAndGet());
    Logger.d("ThreadPlus", localStringBuilder.toString());
    try
    {
      this.wrapped.run();
    }
    catch (Exception localException)
    {
      Logger.w("ThreadPlus", "Thread crashed!", localException);
    }
    localStringBuilder = AppUtils.builderOf("thread count: ");
    localStringBuilder.append(ThreadPlus.threadCount.decrementAndGet());
    Logger.d("ThreadPlus", localStringBuilder.toString());
  }
}
