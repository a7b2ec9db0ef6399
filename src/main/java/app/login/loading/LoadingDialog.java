/*
 * Full-screen modal dialog that hosts a LoadingView, themed with the PlayerDialogTheme style
 * looked up by name. Its window is centered and sized to the display's pixel width and height.
 * Neither back nor an outside touch cancels it, so it stays until code dismisses it. Its logging
 * methods do nothing.
 */
package app.login.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.util.AppUtils;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;
import com.player.sdk.ui.view.loading.LoadingView;

/**
 * loading
 */
public class LoadingDialog extends Dialog implements ILoggerOperation
{
    public LoadingDialog(@NonNull Context context)
    {
        super(context, AppUtils.getResourceId(context, "style",
                "PlayerDialogTheme"));
        LoadingView loadingView = new LoadingView(context);
        WindowManager.LayoutParams layoutParams =
                getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = context.getResources()
                .getDisplayMetrics().widthPixels;
        layoutParams.height = context.getResources()
                .getDisplayMetrics().heightPixels;
        // The attributes are read, changed, then written back, and writing them back is what
        // applies the new size and gravity.
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(loadingView);
    }

    @Override
    public void log(String tag, Object object) {}

    @Override
    public void warn(String tag, String msg) {}

    @Override
    public void error(Throwable e, String msg) {}
}
