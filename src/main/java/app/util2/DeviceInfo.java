/*
 * Reads identifiers for the running app and device: manifest meta-data values, a channel string
 * taken from an entry name inside the installed APK, and a map of telephony identifiers.
 * getImeiMap picks one of three paths by API level. On the middle range it takes its imei values
 * from getImeiList, which gathers unique non-empty identifiers from several TelephonyManager
 * calls. Failures are caught and reported through the SDK logger, and each method returns a
 * default such as null, "0" or a partly filled map instead of throwing. The class is a lazily
 * created singleton with no instance state.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.talmerel.sdk.TalmeRelSdk;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceInfo implements ILoggerOperation {

    public static DeviceInfo instance = null;

    public static DeviceInfo getInstance() {
        synchronized (DeviceInfo.class) {
            if (null == instance) {
                instance = new DeviceInfo();
            }
        }

        return instance;
    }

    /**
     * Returns a meta-data value as text by concatenating it with "", so numbers and booleans come
     * back as their string form; returns null when the key is absent or the lookup throws.
     */
    public String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            if (appinfo != null && appinfo.metaData != null
                    && appinfo.metaData.containsKey(key)) {
                return appinfo.metaData.get(key) + "";
            } else {
                Log.i("PlayerTalmeRel", "The meta-data key is not exists." + key);
            }
        } catch (Exception e) {
            error(e, "getMetaData");
        }
        return null;
    }

    // The channel is the part after the first '_' of the first APK entry starting with "META-INF/" + key
    public String getLogicChannel(Context mContext, String key) {
        // Returned unchanged when no entry matches, when the matching name has no text after its
        // first '_', or on any zip error.
        String channel = "0";
        ApplicationInfo ai = mContext.getApplicationInfo();
        String sourceDir = ai.sourceDir;
        // This is a prefix match, so key "ch" also matches an entry such as META-INF/chx_1.
        String entryPrefix = "META-INF/" + key;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            String zipEntryName = null;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.startsWith(entryPrefix)) {
                    zipEntryName = name;
                    break;
                }
            }
            if (!TextUtils.isEmpty(zipEntryName)) {
                // split only measures the first segment, and the channel is the rest of the name,
                // so later underscores are kept. For META-INF/ch_abc_1 the first segment is
                // "META-INF/ch" (11 chars), and substring(12) gives "abc_1". For META-INF/ch_ the
                // split yields one segment, so the result stays "0".
                String[] split = zipEntryName.split("_");
                if (split.length >= 2) {
                    String start = split[0];
                    channel = zipEntryName.substring(start.length() + 1);
                }
            }
        } catch (Exception e) {
            error(e, "getLogicChannel");
        } finally {
            // Closing in finally releases the APK file handle on both the normal and the failing
            // path.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (Exception e) {
                    error(e, "getLogicChannel");
                }
            }
        }
        return channel;
    }

    public Map getImeiMap(Context context) {
        // Three branches: API 29 (Q) and above put the same fixed digit string under all four
        // keys; below 21 (Lollipop) every key gets the single getDeviceId result; 21 to 28 read
        // system properties and getImeiList.
        int osVersion = Build.VERSION.SDK_INT;
        if (osVersion >= Build.VERSION_CODES.Q) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("meid", "00000000000");
            map.put("imei1", "00000000000");
            map.put("imei2", "00000000000");
            map.put("imei3", "00000000000");
            return map;
        } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            String  strDeviceID = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            Log.i("PlayerTalmeRel", "deviceid= " + strDeviceID);
            Map<String, String> map = new HashMap<String, String>();
            map.put("meid", strDeviceID);
            map.put("imei1", strDeviceID);
            map.put("imei2", strDeviceID);
            map.put("imei3", strDeviceID);
            return map;
        }
        Map<String, String> map = new HashMap<String, String>();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getString = clazz.getMethod("get", String.class, String.class);
            // android.os.SystemProperties is reached by reflection; its get(key, default) returns
            // the given default "" when the property is unset.
            String gsm = (String) (getString.invoke(null, "ril.gsm.imei", ""));
            String ril_meid = (String) (getString.invoke(null, "ril.cdma.meid", ""));
            // An empty meid is turned into null, so the map still holds the meid key but with a
            // null value.
            if (ril_meid == null || ril_meid.equals("")) {
                ril_meid = null;
            }
            map.put("meid", ril_meid);
            List<String> imeiList = getImeiList(context);
            String imeis[] = new String[3];
            // Copies at most the first three list entries; slots the list cannot fill stay null.
            // For example, a list with one IMEI leaves imei2 null.
            for (int i = 0; i < imeiList.size() && i < imeis.length; i++) {
                imeis[i] = imeiList.get(i);
            }
            map.put("imei1", imeis[0]);
            map.put("imei2", imeis[1]);
            // Only the third slot gets a fixed default when it is empty; imei1 and imei2 may still
            // be null.
            if (imeis[2] == null || imeis[2].equals("")) {
                imeis[2] = "000000000000000";
            }
            map.put("imei3", imeis[2]);
            return map;
        } catch (ClassNotFoundException e) {
            error(e, "createIMEI");
        } catch (Exception e) {
            error(e, "createIMEI");
        }

        // Reached only after an exception; the map then holds whatever keys were put before it,
        // possibly none.
        return map;
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public boolean isBlank(String text){
        if(text==null || text.trim().length()==0){
            return true;
        }
        return false;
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

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public final List<String> getImeiList(Context mContext){
        List<String> imeiList = new ArrayList<String>();
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (!TextUtils.isEmpty(telephonyManager.getDeviceId())) {
                imeiList.add(telephonyManager.getDeviceId());
            }
        }
        try {
            // getDeclaredMethod searches only the runtime class's own declared methods; if
            // getImei(int) is not found there, the lookup throws and both slots are skipped, with
            // the stack trace printed instead of logged.
            Method method = telephonyManager.getClass().getDeclaredMethod("getImei", int.class);
            String imei = (String) method.invoke(telephonyManager, 0);
            if (!TextUtils.isEmpty(imei)) {
                if (!imeiList.contains(imei)) {
                    imeiList.add(imei);
                }
            }
            String imei2 = (String) method.invoke(telephonyManager, 1);
            if (!TextUtils.isEmpty(imei2)) {
                if (!imeiList.contains(imei2)) {
                    imeiList.add(imei2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each result is added only when non-empty and not already listed; an exception on any
            // slot skips the remaining slots in this block but keeps the entries already added.
            Method method = telephonyManager.getClass().getDeclaredMethod("getDeviceId", int.class);
            String deviceId = (String) method.invoke(telephonyManager, 0);
            if (!TextUtils.isEmpty(deviceId)) {
                if (!imeiList.contains(deviceId)) {
                    imeiList.add(deviceId);
                }
            }
            String deviceId1 = (String) method.invoke(telephonyManager, 2);
            if (!TextUtils.isEmpty(deviceId1)) {
                if (!imeiList.contains(deviceId1)) {
                    imeiList.add(deviceId1);
                }
            }
            String deviceId2 = (String) method.invoke(telephonyManager, 1);
            if (!TextUtils.isEmpty(deviceId2)) {
                if (!imeiList.contains(deviceId2)) {
                    imeiList.add(deviceId2);
                }
            }
            String deviceId3 = (String) method.invoke(telephonyManager, 3);
            if (!TextUtils.isEmpty(deviceId3)) {
                if (!imeiList.contains(deviceId3)) {
                    imeiList.add(deviceId3);
                }
            }
        } catch (Exception e) {
            error(e, "getPhoneImeiState");
        }
        return imeiList;
    }
}
