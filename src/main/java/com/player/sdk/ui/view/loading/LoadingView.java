/*
 * A RelativeLayout holding one default ProgressBar, sized to wrap and centred. It keeps no state
 * and has nothing to update or stop.
 */
package com.player.sdk.ui.view.loading;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Content of LoadingDialog: a progress indicator in the centre.
 */
public class LoadingView extends RelativeLayout {
    public LoadingView(Context context) {
        super(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(new ProgressBar(context), params);
    }
}
