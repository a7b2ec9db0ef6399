/*
 * Gathers device details: telephony IDs, MAC address, Android ID, SIM phone numbers, brand, model
 * and the app's version code, each falling back to an empty string, null or -1 when permission,
 * platform level or reflection fails. getDeviceID falls back to getImei, which draws on
 * getPhoneImeiState; getMac(Context) falls back to the private getMac that reads network files
 * under /sys; getPhoneNum chains getSimStateBySlotIdx, getSubIdBySlotId and getSimByMethod. Caught
 * failures are reported through the ILoggerOperation methods at the end of the class.
 */
package com.player.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.util.AppUtils;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;
import com.taldenor.normal.tools.permission.PermissionUtils;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取设备信息
 */
public class DeviceUtils implements ILoggerOperation {
    /**
     * Each of these constants is a method name looked up by reflection on TelephonyManager, so it
     * must match the platform's method name exactly.
     */
    public static final String SIM_IMEI = "getImei";
    public static final String SIM_DEVICEID = "getDeviceId";
    public static final String SIM_STATE = "getSimState";
    public static final String SIM_LINE_NUMBER = "getLine1Number";
    public static DeviceUtils instance;

    public static synchronized DeviceUtils getInstance() {
        if (instance == null) {
            instance = new DeviceUtils();
        }
        return instance;
    }

    /**
     * 获取设备的IMEI/DeviceId列表
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private List<String> getPhoneImeiState(Context context) {
        // The list holds unique, non-empty IDs in the order found: plain getDeviceId() first, then
        // getImei for slots 0 and 1, then getDeviceId(int) for slots 0, 2, 1 and 3. Without
        // READ_PHONE_STATE the list is empty.
        List<String> imeiState = new ArrayList();
        if (PermissionUtils.getInstance().checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            String imei;
            //系统自带方法获取DeviceId
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && !TextUtils.isEmpty(telephonyManager.getDeviceId())) {
                imei = telephonyManager.getDeviceId();
                imeiState.add(imei);
            }

            //反射获取双sim卡的imei
            Class<?> telephonyClass = null;
            try {
                if (telephonyManager != null) {
                    telephonyClass = telephonyManager.getClass();
                }
                Method getImeiMethod = null;
                if (telephonyClass != null) {
                    getImeiMethod = telephonyClass.getDeclaredMethod(SIM_IMEI, int.class);
                }
                // If getImei(int) is missing, getDeclaredMethod throws NoSuchMethodException; if
                // telephonyManager is null, the null method throws here. Either way the catch
                // skips both slots, but the getDeviceId block below still runs.
                imei = (String) getImeiMethod.invoke(telephonyManager, 0);
                if (!TextUtils.isEmpty(imei) && !imeiState.contains(imei)) {
                    imeiState.add(imei);
                }
                imei = (String) getImeiMethod.invoke(telephonyManager, 1);
                if (!TextUtils.isEmpty(imei) && !imeiState.contains(imei)) {
                    imeiState.add(imei);
                }
            } catch (Exception e) {
                error(e,"getPhoneImeiState");
            }

            //反射获取双sim卡的DeviceId
            try {
                // This sits in its own try so that a failure in the getImei block does not stop
                // it. The contains checks drop duplicates: on a single-SIM device where
                // getDeviceId() and getDeviceId(0) return the same value, only one entry is kept.
                Method getDeviceId = telephonyManager.getClass().getDeclaredMethod(SIM_DEVICEID, int.class);
                imei = (String) getDeviceId.invoke(telephonyManager, 0);
                if (!TextUtils.isEmpty(imei) && !imeiState.contains(imei)) {
                    imeiState.add(imei);
                }
                imei = (String) getDeviceId.invoke(telephonyManager, 2);
                if (!TextUtils.isEmpty(imei) && !imeiState.contains(imei)) {
                    imeiState.add(imei);
                }
                imei = (String) getDeviceId.invoke(telephonyManager, 1);
                if (!TextUtils.isEmpty(imei) && !imeiState.contains(imei)) {
                    imeiState.add(imei);
                }
                imei = (String) getDeviceId.invoke(telephonyManager, 3);
                if (!TextUtils.isEmpty(imei) && !imeiState.contains(imei)) {
                    imeiState.add(imei);
                }
            } catch (Exception e) {
                error(e,"getPhoneImeiState");
            }
        }
        return imeiState;
    }

    /**
     * Reads the wlan0 address through a shell cat and keeps its first line, trimmed. Only if that
     * yields nothing does it read the eth0 address file. Returns "" when both fail.
     */
    private String getMac() {
        String macSerial = "";
        String str = "";
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(reader);
            // The loop stops at the first line read; if the process prints nothing, the first
            // readLine returns null and macSerial stays "".
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
            process.destroy();
            if ("".equals(macSerial)) {
                //读取eth0的Mac
                String path = "/sys/class/net/eth0/address";
                FileReader macFileReader = new FileReader(path);
                char[] buffer = new char[4096];
                StringBuilder macInfo = new StringBuilder();
                int len;
                for (; (len = macFileReader.read(buffer)) >= 0; ) {
                    macInfo.append(buffer, 0, len);
                }
                // The address upper-cased and cut to its 17 characters, without the line end.
                String result = macInfo.toString().toUpperCase().substring(0, 17);
                macFileReader.close();
                return result;
            }
        } catch (Exception e) {
            error(e,"getMac");
        }
        return macSerial;
    }


    /**
     * 通过sim卡盘下标获取subId
     */
    @Deprecated
    @SuppressLint({"NewApi", "WrongConstant"})
    private int getSubIdBySlotId(Context context, int slotId) {
        // Calls SubscriptionManager.getSubId(int) by reflection and returns the first ID in the
        // array. Returns -1 on a null result, on an empty array (the index throws and is caught)
        // or on any other failure.
        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        try {
            Class<?> subscriptionManagerClass = Class.forName(subscriptionManager.getClass().getName());
            Method method = subscriptionManagerClass.getMethod("getSubId", new Class[]{int.class});
            Object obj = method.invoke(subscriptionManager, slotId);
            if (obj != null) {
                int[] subIds = (int[])obj;
                log("getSubIdBySlotId","slotId:" + slotId + ";" + subIds[0]);
                return subIds[0];
            }
            return -1;
        } catch (Exception e) {
            error(e,"getSubIdBySlotId");
            return -1;
        }
    }

    /**
     * sim状态
     */
    @Deprecated
    private boolean getSimStateBySlotIdx(Context context, int slotIdx) {
        // True only when the reflected getSimState value is neither ABSENT nor UNKNOWN; a null
        // reflection result gives false.
        boolean result = false;
        Object obj = getSimByMethod(context, SIM_STATE, slotIdx);
        if (obj != null) {
            int simState = Integer.parseInt(obj.toString());
            result = simState != TelephonyManager.SIM_STATE_ABSENT &&
                simState != TelephonyManager.SIM_STATE_UNKNOWN;
        }
        return result;
    }

    @Deprecated
    private Object getSimByMethod(Context context, String predictedMethodName, int slotID) {
        Object object = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Object result;
        try {
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
            Method getSubIds = telephonyClass.getMethod(predictedMethodName, int.class);
            result = getSubIds.invoke(telephonyManager, slotID);
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            error(e,"getSimByMethod");
        }
        return object;
    }

    /**
     * 获取设备ID
     */
    @SuppressLint("HardwareIds")
    public String getDeviceID(Context context) {
        // Below Q it reads getDeviceId directly, behind a READ_PHONE_STATE check from M on. If
        // that gives nothing, or on Q and later, it uses getImei's underscore-joined string. The
        // result may be null.
        String deviceId = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 获取设备ID(IMEI或MEID,需要权限)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.getInstance().checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    deviceId = telephonyManager != null ?
                        telephonyManager.getDeviceId() : null;
                }
            } else {
                deviceId = telephonyManager != null ?
                    telephonyManager.getDeviceId() : null;
            }
        }

        if (deviceId == null || TextUtils.isEmpty(deviceId)) {
            String id = getImei(context);
            log("getDeviceID","imei : " + id);
            if (id != null && !TextUtils.isEmpty(id)) {
                for (String temp : id.split("_")) {
                    // The deviceId test keeps only the first non-empty piece: "A_B_C" gives "A".
                    if (!TextUtils.isEmpty(temp) && (deviceId == null || TextUtils.isEmpty(deviceId))) {
                        deviceId = temp;
                    }
                }
            }
        }
        return deviceId;
    }

    /**
     * 获取IMEI设备串号
     */
    public String getImei(Context context) {
        // Only below Q and with permission. It joins the first three IDs from getPhoneImeiState
        // with "_", so [A, B, C, D] gives "A_B_C"; fewer than three IDs give "".
        String imei = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (PermissionUtils.getInstance().checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                List<String> imeiState = getPhoneImeiState(context);
                log("getImei","imeiState : " + imeiState);
                if (imeiState != null && imeiState.size() >= 3) {
                    String[] temp = new String[3];
                    for (int i = 0; i < temp.length; i++) {
                        temp[i] = imeiState.get(i);
                    }
                    imei = temp[0] + "_" + temp[1] + "_" + temp[2];
                }
            }
        }
        return imei;
    }

    /**
     * 获取MAC地址
     */
    @SuppressLint("HardwareIds")
    public String getMac(Context context) {
        // Uses WifiInfo's address when it is non-empty. A null or empty address falls back to the
        // /sys read; so does the equals branch, since mac is still "" at that point. Returns ""
        // when WifiManager or its connection info is null.
        String mac = "";
        String strMac = "";
        WifiInfo info = null;
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            info = wifi.getConnectionInfo();
        }
        if (info != null) {
            if (info.getMacAddress() == null || TextUtils.isEmpty(info.getMacAddress())) {
                strMac = getMac();
            } else if (info.getMacAddress().equals(mac)) {
                strMac = getMac();
            } else {
                strMac = info.getMacAddress();
            }
        }
        mac = strMac;
        return mac;
    }

    /**
     * 获取设备品牌
     *
     * @return 品牌
     */
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取设备型号
     *
     * @return 终端型号
     */
    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取机器ID
     */
    @SuppressLint("HardwareIds")
    public String getAndroidId(Context context) {
        String androidId = "";
        try {
            // Settings.Secure.getString returns null for a missing setting; TextUtils.isEmpty
            // treats null as empty, so null passes through unchanged.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                androidId = androidId.toLowerCase();
            }
        } catch (Exception e) {
            error(e,"getAndroidId");
        }
        return androidId;
    }

    /**
     * 获取手机电话号码【多个用-连接】
     */
    @SuppressLint({"MissingPermission", "PrivateApi", "HardwareIds"})
    public String readPhoneNumber(Context context) {
        // Collects numbers from the active subscriptions (API 22 and later) or the siminfo content
        // provider (earlier). It then adds getLine1Number() and getLine1Number for each
        // subscription ID, and joins the non-empty numbers with "-". An exception anywhere before
        // the join loop leaves the result "".
        String phoneNumber = "";
        boolean hasMultipleSIMs = false;
        try {
            List<String> numbers = new ArrayList();
            List<Integer> simIds = new ArrayList();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                if (null != subscriptionManager) {
                    @SuppressLint("MissingPermission") List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                    if (null != subInfoList) {
                        if (subInfoList.size() != 0) {
                            // Set for two or more active subscriptions; an empty list leaves it
                            // false.
                            hasMultipleSIMs = subInfoList.size() != 1;
                            for (SubscriptionInfo subInfo : subInfoList) {
                                String number = subInfo.getNumber();
                                int simID = subInfo.getSubscriptionId();
                                numbers.add(number);
                                simIds.add(simID);
                            }
                        }
                    }
                }
            } else {
                String uriString = "content://telephony/siminfo";
                Uri uri = Uri.parse(uriString);
                ContentResolver cr = context.getApplicationContext().getContentResolver();
                if (null != cr) {
                    // Columns are found by name through getColumnIndex. hasMultipleSIMs below
                    // counts rows, so zero rows as well as two or more rows set it true.
                    Cursor cursor = cr.query(uri, new String[]{"", "", "", ""}, "0=0", new String[]{}, null);
                    if (null != cursor) {
                        int i = 0;
                        while (cursor.moveToNext()) {
                            i++;
                            String number = cursor.getString(cursor.getColumnIndex("number"));
                            int simID = cursor.getInt(cursor.getColumnIndex("sim_id"));
                            numbers.add(number);
                            simIds.add(simID);
                        }
                        hasMultipleSIMs = i != 1;
                        cursor.close();

                    }
                }
            }
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String phone;
            if (null != tm) {
                phone = tm.getLine1Number();
                if (!numbers.contains(phone) && null != phone && !TextUtils.isEmpty(phone)) {
                    numbers.add(phone);
                }
            }
            // Above API 21 the subscription ID is passed as an int, at exactly 21 as a long; below
            // 21 simNumber stays "" and is skipped. A reflection failure goes to the outer catch
            // and discards everything gathered so far.
            for (int simId : simIds) {
                String simNumber = "";
                Class<?> clazz = Class.forName("android.telephony.TelephonyManager");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    Method method = clazz.getMethod(SIM_LINE_NUMBER , int.class);
                    simNumber = (String) method.invoke(tm, simId);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    Method method = clazz.getMethod(SIM_LINE_NUMBER , long.class);
                    simNumber = (String) method.invoke(tm, (long) simId);
                }
                if (!numbers.contains(simNumber) && null != simNumber && !TextUtils.isEmpty(simNumber)) {
                    numbers.add(simNumber);
                }
            }
            for (String number : numbers) {
                String num = number;
                if (TextUtils.isEmpty(num)) {
                    continue;
                }
                // A "+"-prefixed number longer than 11 characters keeps only its last 11; a
                // 14-character "+…" number loses its first three characters.
                if (num.startsWith("+") && num.length() > 11) {
                    num = num.substring(num.length() - 11, num.length());
                }
                // Each number is appended after a "-", so "A" then "B" gives "A-B".
                if (!"".equals(phoneNumber)) {
                    num = phoneNumber + "-" + num;
                }
                phoneNumber = num;
            }
            if (hasMultipleSIMs) {
                if (phoneNumber.contains("-")) {
                    int numberCount = phoneNumber.split("-").length;
                    if (numberCount < 2) {
                        phoneNumber = phoneNumber + "";
                    }
                } else {
                    if ("".equals(phoneNumber)) {
                        phoneNumber = "";
                    } else {
                        phoneNumber = phoneNumber + "";
                    }
                }
            } else {
                if ("".equals(phoneNumber)) {
                    phoneNumber = "";
                }
            }
        } catch (Exception e) {
            error(e,"readPhoneNumber");
        }
        return phoneNumber;
    }

    /**
     * 获取手机号
     */
    @Deprecated
    @SuppressLint({"MissingPermission", "PrivateApi", "HardwareIds"})
    public String getPhoneNum(Context context) {
        // Gathers getLine1Number() and the numbers for slots 0 and 1, trims them like
        // readPhoneNumber, drops duplicates of slot numbers, and joins them with "...".
        List<String> temp = new ArrayList();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String phoneNum = null;
                if (telephonyManager.getLine1Number() != null) {
                    phoneNum = telephonyManager.getLine1Number();
                    if (phoneNum.startsWith("+") && phoneNum.length() > 11) {
                        phoneNum = phoneNum.substring(phoneNum.length() - 11, phoneNum.length());
                    }
                    temp.add(phoneNum);
                }
                if (getSimStateBySlotIdx(context, 0)) {
                    // The sub ID from getSubIdBySlotId is passed as the int argument to
                    // getLine1Number, even when the lookup failed and gave -1. A non-String result
                    // throws ClassCastException, which the outer catch logs.
                    phoneNum = (String) getSimByMethod(context, SIM_LINE_NUMBER, getSubIdBySlotId(context, 0));
                    if (!TextUtils.isEmpty(phoneNum)) {
                        if (phoneNum.startsWith("+") && phoneNum.length() > 11) {
                            phoneNum = phoneNum.substring(phoneNum.length() - 11, phoneNum.length());
                        }
                        if (temp.size() > 0) {
                            if (!temp.contains(phoneNum)) {
                                temp.add(phoneNum);
                            }
                        } else {
                            temp.add(phoneNum);
                        }
                    }
                }
                if (getSimStateBySlotIdx(context, 1)) {
                    phoneNum = (String) getSimByMethod(context, SIM_LINE_NUMBER, getSubIdBySlotId(context, 1));
                    if (!TextUtils.isEmpty(phoneNum)) {
                        if (phoneNum.startsWith("+") && phoneNum.length() > 11) {
                            phoneNum = phoneNum.substring(phoneNum.length() - 11, phoneNum.length());
                        }
                        if (temp.size() > 0) {
                            if (!temp.contains(phoneNum)) {
                                temp.add(phoneNum);
                            }
                        } else {
                            temp.add(phoneNum);
                        }
                    }
                }
            }
        } catch (Exception e) {
            error(e,"getPhoneNum");
        }
        // For ["A", "B"] this gives "A...B". If nothing was added, or an exception came before the
        // first add, the method returns "".
        if (temp.size() > 0) {
            String joined = "";
            for (String number : temp) {
                if (!"".equals(joined)) {
                    joined = joined + "..." + number;
                } else {
                    joined = number;
                }
            }
            return joined;
        }
        return "";
    }

    /**
     * 获取应用的版本号
     */
    public Integer getGameVersionCode(Activity activity) {
        // Returns the package's versionCode, or -1 when the package lookup throws.
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            error(e,"getGameVersionCode");
        }
        return -1;
    }

    /**
     * These ILoggerOperation methods forward to AppUtils, and they are what every error(...) and
     * log(...) call in this class reaches.
     */
    @Override
    public void log(String tag, Object data) {
        AppUtils.logDebug(tag, data);
    }

    @Override
    public void warn(String tag, String data) {
        AppUtils.logWarn(tag, data);
    }

    @Override
    public void error(Throwable e, String tag) {
        AppUtils.logError(e, tag);
    }
}
