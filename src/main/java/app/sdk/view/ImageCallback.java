/*
 * Carries an input row's text changes and the click on its right icon.
 */
package app.sdk.view;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * Input row callback: the row's text (initial and on every change), and a click on its right icon.
 */
public interface ImageCallback {
    void fillText(EditText editText, String text);

    void showImage(EditText editText, ImageView imageView);
}
