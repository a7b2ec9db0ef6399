/*
 * Carries the typed code and the send-button binding for a code row.
 */
package app.sdk.view;

import android.widget.Button;
import android.widget.EditText;

/**
 * Code row callback: the typed code, and a click on the send button.
 */
public interface ButtonCallback {
    void showText(String code);

    void bindButton(EditText editText, Button button);
}
