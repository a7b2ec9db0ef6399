/*
 * Holds byte sequences named as GIF, JPG and PNG file headers, together with an enum of those
 * image types plus UNKNOWN.
 */
package com.bytedance.common.utility.io;

public class FileUtils
{
  public static final byte[] GIF87A_HEADER = { 71, 73, 70, 56, 55, 97 };
  public static final byte[] GIF89A_HEADER = { 71, 73, 70, 56, 57, 97 };
  public static final byte[] JPG_HEADER = { -1, -40, -1 };
  public static final byte[] PNG_HEADER = { -119, 80, 78, 71, 13, 10, 26, 10 };

  public static enum ImageType
  {
    UNKNOWN,
    JPG,
    PNG,
    GIF;
  }
}
