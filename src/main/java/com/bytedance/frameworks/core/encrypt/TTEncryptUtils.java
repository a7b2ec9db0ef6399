/*
 * Loads a native library when the class initializes and exposes its encrypt routine. Any Throwable
 * from the native call is caught and null is returned, including the link error raised when the
 * library failed to load.
 */
package com.bytedance.frameworks.core.encrypt;

public class TTEncryptUtils
{
  static
  {
    try
    {
      System.loadLibrary("ttEncrypt");
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      localUnsatisfiedLinkError.printStackTrace();
    }
  }

  public static byte[] encrypt(byte[] paramArrayOfByte, int paramInt)
  {
    try
    {
      return ttEncrypt(paramArrayOfByte, paramInt);
    }
    catch (Throwable localThrowable)
    {
    }
    return null;
  }

  public static native byte[] ttEncrypt(byte[] paramArrayOfByte, int paramInt);
}
