/*
 * Gathers the device's Android version, maker, brand and model into one shared DeviceBean.
 */
package app.sdk.collect;

import android.os.Build;

import app.model.info.DeviceBean;

import com.player.sdk.utils.DeviceUtils;

/**
 * 设备信息，随每个请求上报
 */
public class DeviceInfoCollector {
    public static DeviceInfoCollector instance;
    public DeviceBean deviceBean = new DeviceBean();

    /**
     * The class lock is taken on every call, so two threads never both create an instance.
     */
    public static DeviceInfoCollector getInstance() {
        synchronized (DeviceInfoCollector.class) {
            if (instance == null) {
                instance = new DeviceInfoCollector();
            }
        }
        return instance;
    }

    /**
     * The values are read once, here, and stay fixed for the life of the process.
     */
    public DeviceInfoCollector() {
        deviceBean.androidVersion = Build.VERSION.RELEASE;
        deviceBean.manufacturer = Build.MANUFACTURER;
        deviceBean.brand = DeviceUtils.getInstance().getDeviceBrand();
        deviceBean.model = DeviceUtils.getInstance().getDeviceModel();
    }
}
