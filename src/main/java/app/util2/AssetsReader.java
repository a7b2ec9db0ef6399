/*
 * Reads a whole file from the root of the app's assets as a string, through a lazily created
 * singleton. It lists the asset root first and opens the file only when a listed name matches
 * exactly. A missing file therefore yields an empty string and a log entry instead of an
 * exception. Read errors go to the SDK logger.
 */
package app.util2;

import android.content.Context;

import app.talmerel.sdk.TalmeRelSdk;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;

import java.io.IOException;
import java.io.InputStream;

public class AssetsReader implements ILoggerOperation {

    public static AssetsReader instance = null;

    public static AssetsReader getInstance() {
        synchronized (AssetsReader.class) {
            if (instance == null) {
                instance = new AssetsReader();
            }
        }
        return instance;
    }

    public String readAssetFile(Context context, String assetsName){

        String mData = "";
        boolean isHaveFile = false;
        try {
            // list("") returns only top-level names, so an assetsName that contains a subdirectory
            // path never matches.
            String[] files = context.getAssets().list("");
            for (String fName : files) {
                if (assetsName.equals(fName)) {
                    isHaveFile = true;

                    try {
                        InputStream is = context.getAssets().open(assetsName);
                        // The buffer is sized from available(), and the bytes are decoded with the
                        // platform default charset.
                        byte [] buffer = new byte[is.available()];
                        is.read(buffer);
                        is.close();
                        mData = new String(buffer);

                    } catch (IOException e) {
                        error(e, "getAssetsData");
                    }
                }

            }
            if (!isHaveFile) {
                log("getAssetsFileContent", "没有找到" + assetsName + "文件");
            }
        } catch (Exception e) {
            error(e, "getAssetsFileContent");
        }

        // Returns "" when the file is absent or any read fails, so callers test for emptiness
        // rather than for null.
        return mData;
    }

    @Override
    public void log(String tag, Object object) {
        TalmeRelSdk.getInstance().getLogger().log(tag, object);
    }

    @Override
    public void warn(String tag, String warn) {
        TalmeRelSdk.getInstance().getLogger().warn(tag, warn);
    }

    @Override
    public void error(Throwable throwable, String tag) {
        TalmeRelSdk.getInstance().getLogger().error(throwable, tag);
    }
}
