/*
 * Wraps DesCipher so strings become Base64 ciphertext and back, and routes its logger interface to
 * AppUtils. Both encode and decode catch every exception, log it, and return the input unchanged,
 * so a caller gets the original text back instead of an error.
 */
package app.codec;

import android.app.Activity;
import android.util.Base64;

import app.util.codec.DesCipher;
import app.localdb.PlayerDbHelper;
import app.util.AppUtils;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;

import java.nio.charset.StandardCharsets;

public class DataCodec implements ILoggerOperation {
    /**
     * Built from the activity passed to the constructor.
     */
    public PlayerDbHelper dbHelper;
    public DataCodec(Activity activity) {
        if (dbHelper == null){
            dbHelper = new PlayerDbHelper(activity);
        }
    }
    /**
     *加密
     */
    public String encode(String message)
    {
        try {
            // UTF-8 bytes are encrypted, and a null result falls through to returning the plain
            // message; NO_WRAP emits one line with no newline, matching the flag decode uses.
            byte[] data = DesCipher.encrypt(message.getBytes(StandardCharsets.UTF_8));
            if (data != null) {
                return Base64.encodeToString(data, Base64.NO_WRAP);
            }
        }catch (Exception e){
           error(e, "encodeData");
        }
        return message;
    }

    public String decode(String message)
    {
        try {
            // Reverses encode: Base64 with NO_WRAP, then decrypt, then UTF-8 text; bad Base64 or a
            // failing decrypt lands in the catch and the input comes back as is.
            byte[] data = Base64.decode(message, Base64.NO_WRAP);
            if (data != null) {
                byte[] result = DesCipher.decrypt(data);
                return new String(result, StandardCharsets.UTF_8);
            }
        }
        catch (Exception e) {
            this.error(e, "decodeData");
        }
        return message;
    }

    @Override
    public void log(String t, Object msg) {
        AppUtils.logDebug(t,msg);
    }

    @Override
    public void warn(String t, String msg) {
        AppUtils.logWarn(t,msg);
    }

    @Override
    public void error(Throwable e, String msg)
    {
        AppUtils.logError(e,msg);
    }
}
