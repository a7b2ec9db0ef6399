/*
 * Reads screen width, height and density from a Context's display metrics, giving 0 when the
 * context or metrics are missing. The size string and the density are cached in static fields.
 * After the first successful read, later calls return the cached value without touching the
 * context, even if the display changes.
 */
package com.bytedance.common.utility;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class ScreenUtils
{
  public static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  public static String cachedScreenSize = "";
  /**
   * -1 means the density has not been read yet; any other value, once stored, is returned for the
   * rest of the process.
   */
  public static int cachedDensityDpi = -1;
  public static ScreenLock screenLock = new ScreenLock();

  public static final int getScreenWidth(Context paramContext)
  {
    if (paramContext == null)
      return 0;
    DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
    int width = 0;
    if (localDisplayMetrics != null)
      width = localDisplayMetrics.widthPixels;
    return width;
  }

  public static final int getScreenHeight(Context paramContext)
  {
    if (paramContext == null)
      return 0;
    DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
    int height = 0;
    if (localDisplayMetrics != null)
      height = localDisplayMetrics.heightPixels;
    return height;
  }

  // Cached as "width*height" once both dimensions are known.
  public static String getScreenSize(Context paramContext)
  {
    // While either dimension reads as 0 the cache stays empty and is retried on the next call; a
    // 1080 by 1920 screen yields "1080*1920".
    if ((StringUtils.isEmpty(cachedScreenSize)) && (paramContext != null))
    {
      int width = getScreenWidth(paramContext);
      int height = getScreenHeight(paramContext);
      if ((width > 0) && (height > 0))
      {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(width);
        localStringBuilder.append("*");
        localStringBuilder.append(height);
        cachedScreenSize = localStringBuilder.toString();
      }
    }
    return cachedScreenSize;
  }

  public static int getDensityDpi(Context paramContext)
  {
    if ((cachedDensityDpi == -1) && (paramContext != null))
      cachedDensityDpi = paramContext.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
    return cachedDensityDpi;
  }

  public static class ScreenLock
  {
  }
}
