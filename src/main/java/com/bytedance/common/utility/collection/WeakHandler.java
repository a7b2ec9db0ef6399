/*
 * A Handler that holds its listener only through a weak reference and passes each non-null message
 * to it. Once the listener has been garbage-collected, messages are dropped silently, so the
 * handler never keeps the listener alive.
 */
package com.bytedance.common.utility.collection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler
{
  public WeakReference<MessageListener> listener;

  public WeakHandler(Looper paramLooper, MessageListener paramMessageListener)
  {
    super(paramLooper);
    this.listener = new WeakReference(paramMessageListener);
  }

  public void handleMessage(Message paramMessage)
  {
    MessageListener localMessageListener = this.listener.get();
    if ((localMessageListener != null) && (paramMessage != null))
      localMessageListener.onMessage(paramMessage);
  }

  public static abstract interface MessageListener
  {
    public abstract void onMessage(Message paramMessage);
  }
}
