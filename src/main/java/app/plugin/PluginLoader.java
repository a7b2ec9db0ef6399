/*
 * Reads two asset files into a process-wide singleton and builds plugin objects by reflection.
 * loadDeveloperConfig fills developerConfig from a properties asset. loadPluginConfig fills
 * pluginNames, which maps an integer plugin type to a class name, from an XML asset read through
 * AssetsReader. initPlugin only resolves types that loadPluginConfig has already stored, so that
 * method must run first. Failures are logged through the SDK singleton's logger rather than
 * thrown, so a logger must be reachable whenever an error is reported.
 */
package app.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Xml;

import app.talmerel.sdk.TalmeRelSdk;
import app.util2.AssetsReader;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;

import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;

public class PluginLoader implements ILoggerOperation {

    /**
     * Set on the first getInstance call and reused after that.
     */
    public static PluginLoader instance = null;

    /**
     * Plugin type to fully qualified class name; a later plugin tag with the same type overwrites
     * the earlier entry.
     */
    public Map<Integer, String> pluginNames;

    /**
     * Holds trimmed property keys and values; the first value stored for a key is kept, and later
     * loads never overwrite it.
     */
    public Map<String, String> developerConfig;
    

    @SuppressLint("UseSparseArrays")
    public PluginLoader() {

        // The fields have no initializers, so both checks always pass here and every construction
        // gets fresh empty maps.
        if (null == pluginNames) {
            pluginNames = new HashMap<>();
        }

        if (null == developerConfig) {
            developerConfig = new HashMap<>();
        }
    }

    public static PluginLoader getInstance() {

        // Locking on the class object stops two threads that call at once from each creating an
        // instance.
        synchronized (PluginLoader.class) {
            if (null == instance) {
                instance = new PluginLoader();
            }
        }

        return instance;
    }

    public void loadDeveloperConfig(Activity activity) {
        try {
            Properties ps = new Properties();
            // try-with-resources closes the stream even if load throws; a missing asset throws, is
            // caught below and leaves developerConfig unchanged.
            try (InputStream in = activity.getAssets().open("developer_config.properties")) {
                ps.load(in);
            }
            for (Map.Entry ent : ps.entrySet()) {
                String key = ent.getKey().toString().trim();
                String value = ent.getValue().toString().trim();
                // Put-if-absent: if key "a" already holds "1" from an earlier call, a second load
                // with a=2 leaves "1" in place.
                if (!developerConfig.containsKey(key)) {
                    developerConfig.put(key, value);
                }
            }

            log("loadDeveloperConfig", "developerConfig:" + developerConfig);
        } catch (Exception e) {
            error(e, "loadDeveloperConfig");
        }
    }

    public void loadPluginConfig(Activity activity) {

        try {
            AssetsReader assetsReader = AssetsReader.getInstance();

            String xmlContent = assetsReader.readAssetFile(activity, "plugin_config.xml");

            // An empty string covers both a missing asset and a failed read, because readAssetFile
            // returns "" in both cases.
            if (!TextUtils.isEmpty(xmlContent)) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xmlContent));
                int current = parser.getEventType();

                // Walks the document event by event; only START_TAG events named plugin are used,
                // at any nesting depth.
                while (current != XmlPullParser.END_DOCUMENT) {
                    if (current == XmlPullParser.START_TAG) {
                        if ("plugin".equals(parser.getName())) {
                            String name = "";
                            String desc = "";
                            // Defaults: a plugin tag with no type attribute is stored under type
                            // 0, and one with no name maps to an empty string.
                            int type = 0;

                            int len = parser.getAttributeCount();
                            for (int i = 0; i < len; i++) {
                                String attrName = parser.getAttributeName(i);
                                if (attrName.equals("name")) {
                                    name = parser.getAttributeValue(i);
                                }

                                if (attrName.equals("desc")) {
                                    desc = parser.getAttributeValue(i);
                                }

                                if (attrName.equals("type")) {
                                    // A non-numeric type throws NumberFormatException, which ends
                                    // the whole parse in the catch below; plugins registered
                                    // before it are kept.
                                    type = Integer.parseInt(parser.getAttributeValue(i));
                                }
                            }

                            pluginNames.put(type, name);

                            log("loadPluginConfig", "Current Supported Plugin: " + type
                                    + ", name:" + name
                                    + ", Desc:" + desc);
                        }
                    }
                    current = parser.next();
                }
                // Returning here means the log below runs only when the asset content was empty.
                return;
            }

            log("loadPluginConfig", "没有找到'plugin_config.xml'文件");
        } catch (Exception e) {
            error(e, "loadPluginConfig");
        }
    }

    /**
     * The named class must declare a constructor taking one Activity. It is built with the game
     * activity from the SDK init params. A type that is not configured, or a class that cannot be
     * built, returns null.
     */
    public Object initPlugin(int pluginType) {
        Class<?> pluginClass = null;
        try {
            
            // Class.forName, getDeclaredConstructor and newInstance can each throw; any such
            // exception is logged in the catch, and the method returns null.
            if (pluginNames.containsKey(pluginType)) {
                String pluginName = pluginNames.get(pluginType);
                pluginClass = Class.forName(pluginName);
                Constructor<?> constructor = pluginClass
                        .getDeclaredConstructor(Activity.class);
                Object instance = constructor
                        .newInstance(TalmeRelSdk.getInstance().initParams.getGameActivity());
                log("initPlugin", "pluginName:" + pluginName + " ,localClass:"
                        + pluginClass + " , Object:" + instance);
                return instance;
            } else if (pluginType == 1
                    || pluginType == 2) {
                log("initPlugin", "The config of the"
                        + " mergeSDK is not support plugin type:" + pluginType);
                return null;
            }

            log("initPlugin", "The config of the"
                    + " mergeSDK is not support plugin type:" + pluginType);
        } catch (Exception e) {
            error(e, "initPlugin");
        }
        return null;
    }

    @Override
    public void log(String tag, Object object) {
            // Each call fetches the logger from the SDK singleton at call time, not once at
            // construction.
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
