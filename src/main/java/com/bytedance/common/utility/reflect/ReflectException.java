/*
 * An unchecked exception type with the four usual RuntimeException constructors: none, message,
 * cause, or message with cause.
 */
package com.bytedance.common.utility.reflect;

public class ReflectException extends RuntimeException
{
  public static final long serialVersionUID = -2243843843843438438L;

  public ReflectException()
  {
  }

  public ReflectException(String paramString)
  {
    super(paramString);
  }

  public ReflectException(String paramString, Throwable paramThrowable)
  {
    super(paramString, paramThrowable);
  }

  public ReflectException(Throwable paramThrowable)
  {
    super(paramThrowable);
  }
}
