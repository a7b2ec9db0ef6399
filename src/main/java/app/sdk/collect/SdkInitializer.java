/*
 * Keeps the channel read from manifest meta-data in one shared Settings object.
 */
package app.sdk.collect;

import android.os.Bundle;

/**
 * 渠道信息，随每个请求上报
 */
public class SdkInitializer {
    public static SdkInitializer instance;
    public Settings settings = new Settings();

    /**
     * The class lock is taken on every call, so two threads never both create an instance.
     */
    public static SdkInitializer getInstance() {
        synchronized (SdkInitializer.class) {
            if (instance == null) {
                instance = new SdkInitializer();
            }
        }
        return instance;
    }

    /**
     * The channel comes from the manifest meta-data "channel", used as it is (PlayerApplication
     * hands the same value to AppLog), so both fields get it as given.
     */
    public void init(Bundle metaData) {
        // A null bundle leaves both fields as they were, null on a first call; a bundle without
        // "channel" sets both to null.
        if (metaData != null) {
            settings.unDecryptChannel = metaData.getString("channel");
            settings.decryptChannel = settings.unDecryptChannel;
        }
    }

    /**
     * oldChannel is never written in this class.
     */
    public static class Settings {
        public String decryptChannel;
        public String unDecryptChannel;
        public String oldChannel;
    }
}
