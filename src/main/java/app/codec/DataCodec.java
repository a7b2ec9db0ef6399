package app.codec;

import android.app.Activity;

import app.util.codec.Base642;
import app.util.codec.DesCipher;
import app.localdb.PlayerDbHelper;
import app.util.AppUtils;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;

import java.nio.charset.StandardCharsets;

public class DataCodec implements ILoggerOperation {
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
            byte[] data = DesCipher.encrypt(message.getBytes(StandardCharsets.UTF_8));
            if (data != null) {
                byte[] result = Base642.encode(data).getBytes(StandardCharsets.UTF_8);
                return new String(result, StandardCharsets.UTF_8);
            }
        }catch (Exception e){
           error(e, "endcodeData");
        }
        return message;
    }

    public String decode(String message)
    {
        try {
            byte[] data = Base642.decode(message);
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
