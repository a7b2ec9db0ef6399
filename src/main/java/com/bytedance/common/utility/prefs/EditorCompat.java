/*
 * Saves SharedPreferences edits through a strategy picked once, when the class loads, from the
 * running API level. ApplyEditor calls apply and CommitEditor calls commit. applyEdit ignores a
 * null editor and otherwise hands the editor to the chosen strategy.
 */
package com.bytedance.common.utility.prefs;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

public class EditorCompat
{
  public static EditorStrategy strategy;

  // apply() exists from API 9; older versions fall back to commit().
  static
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
      strategy = new ApplyEditor();
    else
      strategy = new CommitEditor();
  }

  public static void applyEdit(SharedPreferences.Editor paramEditor)
  {
    if (paramEditor == null)
      return;
    strategy.applyEdit(paramEditor);
  }

  public static class ApplyEditor
    implements EditorCompat.EditorStrategy
  {
    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void applyEdit(SharedPreferences.Editor paramEditor)
    {
      // apply updates the in-memory preferences at once and writes to disk in the background,
      // returning no success flag.
      paramEditor.apply();
    }
  }

  public static class CommitEditor
    implements EditorCompat.EditorStrategy
  {
    @Override
    public void applyEdit(SharedPreferences.Editor paramEditor)
    {
      paramEditor.commit();
    }
  }

  public static abstract interface EditorStrategy
  {
    public abstract void applyEdit(SharedPreferences.Editor paramEditor);
  }
}
