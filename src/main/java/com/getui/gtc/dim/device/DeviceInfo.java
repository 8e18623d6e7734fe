package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.getui.gtc.base.util.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import static com.getui.gtc.dim.device2.DeviceUtils.getMacByIp;
import static com.getui.gtc.dim.device2.DeviceUtils.execCommand;
import static com.getui.gtc.dim.device2.DeviceUtils.getPackageInfo;
import static com.getui.gtc.dim.device2.DeviceUtils.getTelephonyValue;
import static com.getui.gtc.dim.device2.DeviceUtils.hasPermission;
import static com.getui.gtc.dim.device2.DeviceUtils.intToIp;
import static com.getui.gtc.dim.device2.DeviceUtils.isMobileNetwork;
import static com.getui.gtc.dim.device2.DeviceUtils.isNetworkActive;
import static com.getui.gtc.dim.device2.DeviceUtils.isWifiNetwork;
import static com.getui.gtc.dim.device2.DeviceUtils.readFileBytes;
import static com.getui.gtc.dim.device2.DeviceUtils.requirePermission;
import static com.getui.gtc.dim.device2.DeviceUtils.resolveByPrefix;
import static com.getui.gtc.dim.device2.DimLogger.logWarning;

/**
 * 获取设备信息
 */
public final class DeviceInfo {

    public static final Map<String, String> romVendorMap = new HashMap<>();
    private static final Map<String, String> romModelMap = new HashMap<String, String>() {{
        put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        String key = XorStringDecoder._se_v1("").intern();
        String sharedValue = XorStringDecoder._se_v1("").intern();
        put(key, sharedValue);
        put(XorStringDecoder._se_v1("").intern(), sharedValue);
        put(XorStringDecoder._se_v1("").intern(), sharedValue);
        put(XorStringDecoder._se_v1("").intern(), sharedValue);
        put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        put(XorStringDecoder._se_v1("").intern(), sharedValue);
        put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    }};

    private static Lock wifiScanLock = new ReentrantLock();
    private static Condition wifiScanCondition = wifiScanLock.newCondition();

    /**
     * 收到广播后唤醒等待 Wi-Fi 扫描结果的线程
     */
    public static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (!"".equals(intent.getAction())) {
                return;
            }
            try {
                getWifiLock().tryLock(5000, TimeUnit.MILLISECONDS);
                getWifiCondition().signal();
            } catch (Throwable e) {
                logWarning(e);
            } finally {
                try {
                    getWifiLock().unlock();
                } catch (Throwable e) {
                    // ignored
                }
            }
        }
    };

    /**
     * 8.0 以下直接反射读取，8.0 及以上先检查权限
     */
    @MutableMethod(name = "serialnumber")
    public static String getSerialNumber(Context context) {
        String value = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                final Class<?> spCls = Class.forName(XorStringDecoder._se_v1("").intern());
                value = (String) spCls.getMethod(XorStringDecoder._se_v1("").intern(), String.class).invoke(spCls, XorStringDecoder._se_v1("").intern());
            } else {
                requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
                final Class<?> buildCls = Class.forName(XorStringDecoder._se_v1("").intern());
                value = (String) buildCls.getMethod(XorStringDecoder._se_v1("").intern()).invoke(buildCls);
            }
        } catch (Throwable e) {
            logWarning(e);
        }
        return value;
    }

    /**
     * 获取广告标识
     */
    @MutableMethod(name = "advertisingId")
    public static String getAdvertisingId(Context context) {
        try {
            if (CommonUtil.isMainThread()) {
                throw new RuntimeException(XorStringDecoder._se_v1("").intern());
            }
            try {
                context.getPackageManager().getPackageInfo(XorStringDecoder._se_v1("").intern(), 0);
            } catch (Throwable e) {
                logWarning(e);
            }
            final String oaidAction = XorStringDecoder._se_v1("").intern();
            final Intent oaidIntent = new Intent(oaidAction);
            oaidIntent.setPackage(XorStringDecoder._se_v1("").intern());
            final class OaidServiceConnection implements ServiceConnection {
                public final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);
                public boolean bound = false;

                @Override
                public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    try {
                        queue.put(iBinder);
                    } catch (Throwable e) {
                        logWarning(e);
                    }
                }

                @Override
                public final void onServiceDisconnected(ComponentName componentName) {
                }
            }

            final OaidServiceConnection serviceConnection = new OaidServiceConnection();
            if (!context.bindService(oaidIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                throw new IOException(XorStringDecoder._se_v1("").intern());
            }
            try {
                if (serviceConnection.bound) {
                    throw new IllegalStateException();
                }
                serviceConnection.bound = true;
                final IBinder binder = serviceConnection.queue.poll(3000, TimeUnit.MILLISECONDS);
                final class OaidBinderProxy implements IInterface {
                    private IBinder remote;

                    public OaidBinderProxy(IBinder remote) {
                        this.remote = remote;
                    }

                    @Override
                    public final IBinder asBinder() {
                        return remote;
                    }

                    public final String queryId() throws RemoteException {
                        Parcel parcel = null;
                        Parcel rsp = null;
                        try {
                            parcel = Parcel.obtain();
                            rsp = Parcel.obtain();
                            parcel.writeInterfaceToken(XorStringDecoder._se_v1("").intern());
                            remote.transact(1, parcel, rsp, 0);
                            rsp.readException();
                            return rsp.readString();
                        } catch (Exception e) {
                            logWarning(e);
                        } finally {
                            if (rsp != null) {
                                rsp.recycle();
                            }
                            if (parcel != null) {
                                parcel.recycle();
                            }
                        }
                        return null;
                    }
                }
                return new OaidBinderProxy(binder).queryId();
            } catch (Exception e) {
                throw e;
            } finally {
                context.unbindService(serviceConnection);
            }
        } catch (Throwable e) {
            logWarning(e);
            return "";
        }
    }

    /**
     * 获取 OAID，不能在主线程调用
     */
    @MutableMethod(name = "oaid")
    public static String getOaid(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new RuntimeException(XorStringDecoder._se_v1("").intern());
            }
            DeviceIdProvider.IdProvider provider = DeviceIdProvider.provider;
            if (provider != null && context != null) {
                DeviceIdProvider.appContext = context.getApplicationContext();
                if (DeviceIdProvider.isAvailable()) {
                    DeviceIdProvider.initialized = provider.isReady(DeviceIdProvider.appContext);
                }
            }
            if (DeviceIdProvider.initialized) {
                return DeviceIdProvider.getId();
            }
            return null;
        } catch (Throwable e) {
            logWarning(e);
            return "";
        }
    }

    /**
     * Android 系统版本号
     */
    @MutableMethod(name = "sysVersion")
    public static String getSysVersion() {
        String value = "";
        try {
            value = Build.VERSION.RELEASE;
        } catch (Throwable e) {
            logWarning(e);
        }
        return value;
    }

    /**
     * 获取手机的品牌
     */
    @MutableMethod(name = "brand")
    public static String getBrand() {
        String value = "";
        try {
            value = Build.BRAND;
        } catch (Throwable e) {
            logWarning(e);
        }
        return value;
    }

    /**
     * 获得设备型号
     */
    @MutableMethod(name = "model")
    public static String getModel() {
        String value = "";
        try {
            value = Build.MODEL;
        } catch (Throwable e) {
            logWarning(e);
        }
        return value;
    }

    /**
     * 获得设备硬件制造商信息
     */
    @MutableMethod(name = "manufacturer")
    public static String getManufacturer() {
        String value = "";
        try {
            value = Build.MANUFACTURER;
        } catch (Throwable e) {
            logWarning(e);
        }
        return value;
    }

    /**
     * 先按品牌、再按制造商查表获取 ROM 信息
     */
    @MutableMethod(name = "rom")
    public static String getRom() {
        try {
            String brand = getBrand();
            if (!TextUtils.isEmpty(brand)) {
                String brandLower = brand.toLowerCase();
                if (romVendorMap.containsKey(brandLower)) {
                    return execCommand(romVendorMap.get(brandLower), "");
                }
                if (romModelMap.containsKey(brandLower)) {
                    return execCommand(romModelMap.get(brandLower), "");
                }
            }
            String manufacturer = getManufacturer();
            if (!TextUtils.isEmpty(manufacturer)) {
                String manufacturerLower = manufacturer.toLowerCase();
                if (romVendorMap.containsKey(manufacturerLower)) {
                    return execCommand(romVendorMap.get(manufacturerLower), "");
                }
                if (romModelMap.containsKey(manufacturerLower)) {
                    return execCommand(romModelMap.get(manufacturerLower), "");
                }
            }
        } catch (Throwable e) {
            logWarning(e);
        }
        return "";
    }

    /**
     * 读取外部存储中的文件内容
     */
    public static String readSdcardContent() {
        try {
            final File externalStorageDir = new File(GtcProvider.getSdcardPath() + XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            final byte[] bytes = readFileBytes(externalStorageDir);
            return new String(bytes, XorStringDecoder._se_v1("").intern());
        } catch (Throwable e) {
            logWarning(e);
            return "";
        }
    }

    /**
     * 获取手机的 IMEI
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "imei")
    public static String getImei(Context context) {
        String imei = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                throw new RuntimeException(XorStringDecoder._se_v1("").intern());
            }
            requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
            if (!TextUtils.isEmpty(telephonyManager.getDeviceId())) {
                imei = telephonyManager.getDeviceId();
            }
        } catch (Throwable e) {
            logWarning(e);
        }
        return imei;
    }

    /**
     * 获取指定卡槽的 IMEI
     */
    @MutableMethod(name = "imei")
    public static String getImeiBySlot(int slot, Context context) {
        String imei = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                throw new RuntimeException(XorStringDecoder._se_v1("").intern());
            }
            if (XorStringDecoder._se_v1("").intern().equalsIgnoreCase(getBrand()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                throw new RuntimeException(XorStringDecoder._se_v1("").intern());
            }
            requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
            final Object obj = getTelephonyValue(slot, XorStringDecoder._se_v1("").intern(), context);
            if (obj != null) {
                imei = (String) obj;
            }
        } catch (Throwable e) {
            logWarning(e);
        }
        return imei;
    }

    /**
     * 获取 IMSI
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "imsi")
    public static String getImsi(Context context) {
        String imsi = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                throw new RuntimeException(XorStringDecoder._se_v1("").intern());
            }
            requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
            final String subscriberId = telephonyManager.getSubscriberId();
            if (!TextUtils.isEmpty(subscriberId)) {
                imsi = subscriberId;
            }
        } catch (Throwable e) {
            logWarning(e);
        }
        return imsi;
    }

    /**
     * 获取指定卡槽的 IMSI
     */
    @MutableMethod(name = "imsi")
    public static String getImsiBySlot(int slot, Context context) {
        String imsi = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                throw new RuntimeException(XorStringDecoder._se_v1("").intern());
            }
            requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
            final Object obj = getTelephonyValue(slot, XorStringDecoder._se_v1("").intern(), context);
            if (obj != null) {
                imsi = (String) obj;
            }
        } catch (Throwable e) {
            logWarning(e);
        }
        return imsi;
    }

    /**
     * 获取指定卡槽的 subscriptionId，失败时回退到内容提供者查询，仍失败返回 -1
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "imsi")
    public static int getSubscriptionId(int slot, Context context) {
        String column = XorStringDecoder._se_v1("").intern();
        int subscriptionId = -1;
        Cursor cursor = null;
        try {
            requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
            try {
                subscriptionId = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot).getSubscriptionId();
                if (subscriptionId == -1) {
                    throw new RuntimeException(XorStringDecoder._se_v1("").intern());
                }
            } catch (Throwable e) {
                cursor = context.getContentResolver().query(Uri.parse(XorStringDecoder._se_v1("").intern()),
                        new String[]{column, XorStringDecoder._se_v1("").intern()},
                        XorStringDecoder._se_v1("").intern(),
                        new String[]{String.valueOf(slot)}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    subscriptionId = cursor.getInt(cursor.getColumnIndex(column));
                }
            }
        } catch (Throwable e) {
            logWarning(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return subscriptionId;
    }

    /**
     * 获取指定卡槽的 Iccid
     */
    @MutableMethod(name = "iccid")
    public static String getIccidBySlot(int slot, Context context) {
        String value = "";
        try {
            requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
            final Object obj = getTelephonyValue(slot, XorStringDecoder._se_v1("").intern(), context);
            if (obj != null) {
                value = (String) obj;
            }
        } catch (Throwable e) {
            logWarning(e);
        }
        try {
            // 长度不足 20 的值视为无效
            if (!TextUtils.isEmpty(value) && value.length() < 20) {
                value = "";
            }
        } catch (Throwable e) {
            logWarning(e);
        }
        return value;
    }

    /**
     * 获取 Iccid（SIM 卡的唯一标识）
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "iccid")
    public static String getIccid(Context context) {
        String value = "";
        try {
            // 检查权限
            requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
            value = telephonyManager.getSimSerialNumber();
            value = TextUtils.isEmpty(value) ? "" : value;
        } catch (Throwable e) {
            logWarning(e);
        }
        try {
            if (!TextUtils.isEmpty(value) && value.length() < 20) {
                value = "";
            }
        } catch (Throwable e) {
            logWarning(e);
        }
        return value;
    }

    /**
     * 获取 AndroidId
     */
    @MutableMethod(name = "androidId")
    public static String getAndroidId(Context context) {
        String id = "";
        try {
            id = Settings.Secure.getString(context.getContentResolver(), XorStringDecoder._se_v1("").intern());
        } catch (Throwable e) {
            logWarning(e);
        }
        return id;
    }

    /**
     * 获取 SIM 卡运营商信息
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "carrier")
    public static String getCarrier(Context context) {
        String value = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
            value = resolveByPrefix(telephonyManager.getSimOperator());
        } catch (Throwable e) {
            logWarning(e);
        }
        return value;
    }

    /**
     * 获取网络类型
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static String getNetworkType(Context context) {
        String value = XorStringDecoder._se_v1("").intern();
        try {
            requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
            if (connectivityManager == null) {
                throw new IllegalStateException(XorStringDecoder._se_v1("").intern());
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                throw new IllegalStateException(XorStringDecoder._se_v1("").intern());
            }
            if (!activeNetworkInfo.isAvailable()) {
                throw new IllegalStateException(XorStringDecoder._se_v1("").intern());
            }
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting()) {
                value = XorStringDecoder._se_v1("").intern();
            } else {
                int netType = activeNetworkInfo.getSubtype();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
                if (telephonyManager != null) {
                    netType = telephonyManager.getNetworkType();
                }
                switch (netType) {
                    // 2G(2.5G)
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN: {
                        value = XorStringDecoder._se_v1("").intern();
                        break;
                    }
                    // 2G(2.75G)
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT: {
                        value = XorStringDecoder._se_v1("").intern();
                        break;
                    }
                    // 3G
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP: {
                        value = XorStringDecoder._se_v1("").intern();
                        break;
                    }
                    // 4G
                    case TelephonyManager.NETWORK_TYPE_LTE: {
                        value = XorStringDecoder._se_v1("").intern();
                        break;
                    }
                    default: {
                        // 5G，其余类型保持默认值
                        if (netType == TelephonyManager.NETWORK_TYPE_NR) {
                            value = XorStringDecoder._se_v1("").intern();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            logWarning(e);
        }
        return value;
    }

    /**
     * 获取ip地址
     */
    @MutableMethod(name = "ip")
    public static String getIpAddresses(Context context) {
        List<String> mobileIps = new ArrayList<>();
        List<String> wifiIps = new ArrayList<>();
        boolean isOnMobile = false;
        boolean isOnWifi = false;
        try {
            if (!isNetworkActive(context)) {
                throw new IllegalStateException(XorStringDecoder._se_v1("").intern());
            }
            isOnMobile = isMobileNetwork(context);
            isOnWifi = isWifiNetwork(context);
            String dev1 = XorStringDecoder._se_v1("").intern();
            String wlan1 = XorStringDecoder._se_v1("").intern();
            Enumeration<NetworkInterface> enNetwork = NetworkInterface.getNetworkInterfaces();
            while (enNetwork.hasMoreElements()) {
                NetworkInterface network = enNetwork.nextElement();
                if ((isOnMobile && network.getName().toLowerCase().contains(dev1)) || (isOnWifi && network.getName().toLowerCase().contains(wlan1))) {
                    List<InterfaceAddress> interfaceAddressList = network.getInterfaceAddresses();
                    List<String> ips = new ArrayList<>();
                    for (InterfaceAddress interfaceAddress : interfaceAddressList) {
                        InetAddress inetAddress = interfaceAddress.getAddress();
                        if (!inetAddress.isLoopbackAddress()) {
                            ips.add(inetAddress.getHostAddress());
                        }
                    }
                    if (isOnMobile) {
                        mobileIps.addAll(ips);
                    }
                    if (isOnWifi) {
                        wifiIps.addAll(ips);
                    }
                }
            }
        } catch (Throwable e) {
            logWarning(e);
            return "";
        }
        String separator = XorStringDecoder._se_v1("").intern();
        try {
            if (isOnMobile) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String ips : mobileIps) {
                    stringBuilder.append(ips).append(separator);
                }
                return stringBuilder.toString().endsWith(separator) ? stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString() : stringBuilder.toString();
            } else if (isOnWifi) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String ips : wifiIps) {
                    stringBuilder.append(ips).append(separator);
                }
                return stringBuilder.toString().endsWith(separator) ? stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString() : stringBuilder.toString();
            } else {
                return "";
            }
        } catch (Throwable e) {
            logWarning(e);
            return "";
        }
    }

    /**
     * 获取网络接口上的 IPv4 地址
     */
    @MutableMethod(name = "ip")
    public static String getIpv4Addresses(Context context) {
        List<String> mobileIps = new ArrayList<>();
        List<String> wifiIps = new ArrayList<>();
        boolean isOnMobile = false;
        boolean isOnWifi = false;
        try {
            if (!isNetworkActive(context)) {
                throw new IllegalStateException(XorStringDecoder._se_v1("").intern());
            }
            isOnMobile = isMobileNetwork(context);
            isOnWifi = isWifiNetwork(context);
            String dev1 = XorStringDecoder._se_v1("").intern();
            String dev2 = XorStringDecoder._se_v1("").intern();
            String wlan1 = XorStringDecoder._se_v1("").intern();
            Enumeration<NetworkInterface> enNetwork = NetworkInterface.getNetworkInterfaces();
            while (enNetwork.hasMoreElements()) {
                NetworkInterface network = enNetwork.nextElement();
                String name = network.getName().toLowerCase();
                if ((isOnMobile && (name.contains(dev1) || name.contains(dev2))) || (isOnWifi && name.contains(wlan1))) {
                    List<InterfaceAddress> interfaceAddressList = network.getInterfaceAddresses();
                    List<String> ipv4sOnCurrentType = new ArrayList<>();
                    for (InterfaceAddress interfaceAddress : interfaceAddressList) {
                        InetAddress inetAddress = interfaceAddress.getAddress();
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            ipv4sOnCurrentType.add(inetAddress.getHostAddress());
                        }
                    }
                    if (isOnMobile) {
                        mobileIps.addAll(ipv4sOnCurrentType);
                    }
                    if (isOnWifi) {
                        wifiIps.addAll(ipv4sOnCurrentType);
                    }
                }
            }
        } catch (Throwable e) {
            logWarning(e);
            return "";
        }
        String separator = XorStringDecoder._se_v1("").intern();
        try {
            if (isOnMobile) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String ips : mobileIps) {
                    stringBuilder.append(ips).append(separator);
                }
                return stringBuilder.toString().endsWith(separator) ? stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString() : stringBuilder.toString();
            } else if (isOnWifi) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String ips : wifiIps) {
                    stringBuilder.append(ips).append(separator);
                }
                return stringBuilder.toString().endsWith(separator) ? stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString() : stringBuilder.toString();
            } else {
                return "";
            }
        } catch (Throwable e) {
            logWarning(e);
            return "";
        }
    }

    /**
     * 获得设备的地址编码 (mac 地址)
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "mac")
    public static String getMacAddress(Context context) {
        String macAddress = "";
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                if (XorStringDecoder._se_v1("").intern().equalsIgnoreCase(networkInterface.getName())) {
                    byte[] bt = networkInterface.getHardwareAddress();
                    if (bt == null || bt.length == 0) {
                        continue;
                    }
                    final StringBuilder sb = new StringBuilder();
                    for (byte aByte : bt) {
                        sb.append(String.format(XorStringDecoder._se_v1("").intern(), aByte));
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    macAddress = sb.toString();
                }
            }
        } catch (Throwable e) {
            logWarning(e);
        }
        return macAddress;
    }

    /**
     * 获取最后一次已知的位置信息
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "location")
    public static Location getLastKnownLocation2(Context context) {
        Location location = null;
        try {
            requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
            final LocationManager locationManager = (LocationManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
            location = locationManager.getLastKnownLocation(XorStringDecoder._se_v1("").intern());
        } catch (Throwable e) {
            logWarning(e);
        }
        return location;
    }

    /**
     * 获取最后一次已知的位置信息
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "location")
    public static Location getLastLocation(Context context) {
        Location location = null;
        try {
            requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
            final LocationManager locationManager = (LocationManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
            location = locationManager.getLastKnownLocation(XorStringDecoder._se_v1("").intern());
        } catch (Throwable e) {
            logWarning(e);
        }
        return location;
    }

    /**
     * 获得链接的 Wi-Fi 的信息
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "wifi")
    public static WifiInfo getWifiInfo(Context context) {
        WifiInfo wifiInfo = null;
        try {
            requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
            final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(XorStringDecoder._se_v1("").intern());
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Throwable e) {
            logWarning(e);
            wifiInfo = null;
        }
        return wifiInfo;
    }

    public static Lock getWifiLock() {
        return DeviceInfo.wifiScanLock;
    }

    public static Condition getWifiCondition() {
        return DeviceInfo.wifiScanCondition;
    }

    /**
     * 获取周围 Wi-Fi 扫描结果，不能在主线程调用
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "wifi")
    public static List<ScanResult> getWifiScanResults(Context context) {
        List<ScanResult> scanResults = null;
        try {
            // 最多等待 5 秒获取锁
            getWifiLock().tryLock(5000, TimeUnit.MILLISECONDS);
            if (CommonUtil.isMainThread()) {
                throw new IllegalStateException(XorStringDecoder._se_v1("").intern());
            }
            requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
            requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
            final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(XorStringDecoder._se_v1("").intern());
            if (wifiManager.startScan()) {
                // 这里要等待一下扫描结果,让下面的方法能够有返回值
                getWifiCondition().await(4000, TimeUnit.MILLISECONDS);
            } else {
                scanResults = null;
                return scanResults;
            }
            scanResults = wifiManager.getScanResults();
            if (scanResults != null && scanResults.size() > 0) {
                return scanResults;
            } else {
                scanResults = null;
                return scanResults;
            }
        } catch (Throwable e) {
            logWarning(e);
        } finally {
            try {
                getWifiLock().unlock();
            } catch (Throwable e) {
                // ignored
            }
        }
        return scanResults;
    }

    /**
     * 获取Wi-Fi的ssid和gateway
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "wifi")
    public static String getWifiSsidAndGateway(Context context) {
        try {
            requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
            if (isWifiNetwork(context)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String wifiSSID = wifiInfo.getSSID();
                int gatewayIpAddress = wifiManager.getDhcpInfo().gateway;
                String macOfGateway = getMacByIp(intToIp(gatewayIpAddress));
                wifiSSID = wifiSSID.replace(XorStringDecoder._se_v1("").intern(), "");
                return new StringBuilder(XorStringDecoder._se_v1("").intern()).append(wifiSSID).append(XorStringDecoder._se_v1("").intern()).append(macOfGateway).toString();
            } else {
                return XorStringDecoder._se_v1("").intern();
            }
        } catch (Throwable e) {
            logWarning(e);
        }
        return "";
    }

    /**
     * sim基站信息
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "cell")
    public static String getCellInfo(Context context) {
        int mcc = 0, mnc = 0, lac = 0, cid = 0;
        List<NeighboringCellInfo> neighboringCellInfo = null;
        String separator = XorStringDecoder._se_v1("").intern();
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            String requiredPermission = XorStringDecoder._se_v1("").intern();
            if (sdkVersion >= 29) {
                requirePermission(context, requiredPermission, true);
            } else {
                if (!(hasPermission(context, XorStringDecoder._se_v1("").intern()) || hasPermission(context, requiredPermission))) {
                    throw new IllegalStateException(XorStringDecoder._se_v1("").intern());
                }
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
            // SIM 卡未就绪时各项保持为 0
            if (tm.getSimState() == 5) {
                String operator = tm.getNetworkOperator();
                if (operator != null && operator.length() >= 3) {
                    mcc = Integer.parseInt(operator.substring(0, 3));
                    mnc = Integer.parseInt(operator.substring(3));
                }
                try {
                    final CellLocation cellLocation = tm.getCellLocation();
                    if (cellLocation instanceof GsmCellLocation) {
                        final GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                        lac = gsmCellLocation.getLac();
                        cid = gsmCellLocation.getCid();
                    } else if (cellLocation instanceof CdmaCellLocation) {
                        final CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                        lac = cdmaCellLocation.getNetworkId();
                        mnc = mnc == 0 ? cdmaCellLocation.getSystemId() : mnc;
                        cid = cdmaCellLocation.getBaseStationId();
                    }
                } catch (Throwable e) {
                    logWarning(e);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    neighboringCellInfo = (List<NeighboringCellInfo>) tm.getClass().getMethod(XorStringDecoder._se_v1("").intern()).invoke(tm);
                }
            }
        } catch (Throwable e) {
            logWarning(e);
            return XorStringDecoder._se_v1("").intern();
        }
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append(mcc).append(separator).append(mnc).append(separator).append(lac).append(separator).append(cid).append(separator);
            for (int j = 0; neighboringCellInfo != null && j < neighboringCellInfo.size(); j++) {
                sb.append(neighboringCellInfo.get(j).getCid());
                if (j < neighboringCellInfo.size() - 1) {
                    sb.append(XorStringDecoder._se_v1("").intern());
                }
            }
            return sb.toString();
        } catch (Throwable e) {
            logWarning(e);
        }
        return XorStringDecoder._se_v1("").intern();
    }

    /**
     * sim基站信息
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "cell")
    public static String getCellInfoDetailed(Context context) {
        String value = XorStringDecoder._se_v1("").intern();
        String separator = XorStringDecoder._se_v1("").intern();
        try {
            requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
            //存放邻近基站；
            Set<Integer> neightboring = new HashSet<>();
            final List<CellInfo> cellList = tm.getAllCellInfo();
            if (tm.getSimState() != 5) {
                return value;
            }
            if (cellList == null || cellList.size() == 0) {
                return getCellInfo(context);
            }
            int mcc = 0, mnc = 0, lac = 0, cid = 0;
            for (int i = 0; i < cellList.size(); i++) {
                if (cellList.get(i) instanceof CellInfoLte) {
                    try {
                        if (mcc == 0) {
                            CellIdentityLte cellIdentityLte = ((CellInfoLte) cellList.get(i)).getCellIdentity();
                            mcc = cellIdentityLte.getMcc();
                            mnc = cellIdentityLte.getMnc();
                            lac = cellIdentityLte.getTac();
                            cid = cellIdentityLte.getCi();
                        } else {
                            neightboring.add(((CellInfoLte) cellList.get(i)).getCellIdentity().getCi());
                        }
                    } catch (Exception e) {
                        logWarning(e);
                    }
                    continue;
                }
                if (cellList.get(i) instanceof CellInfoWcdma) {
                    try {
                        if (mcc == 0) {
                            CellIdentityWcdma wcdma = ((CellInfoWcdma) cellList.get(i)).getCellIdentity();
                            mcc = wcdma.getMcc();
                            mnc = wcdma.getMnc();
                            lac = wcdma.getLac();
                            cid = wcdma.getCid();
                        } else {
                            neightboring.add(((CellInfoWcdma) cellList.get(i)).getCellIdentity().getCid());
                        }
                    } catch (Exception e) {
                        logWarning(e);
                    }
                    continue;
                }
            }
            final StringBuilder sb = new StringBuilder();
            sb.append(mcc).append(separator).append(mnc).append(separator).append(lac).append(separator).append(cid).append(separator);
            for (Integer cell : neightboring) {
                sb.append(cell).append(XorStringDecoder._se_v1("").intern());
            }
            if (sb.charAt(sb.length() - 1) == ',') {
                sb.deleteCharAt(sb.length() - 1);
            }
            value = sb.toString();
        } catch (Throwable e) {
            logWarning(e);
        }
        return value;
    }

    /**
     * 获取手机中已安装 App 列表
     */
    @MutableMethod(name = "appList")
    public static List<PackageInfo> getInstalledAppList(Context context) {
        try {
            final List<PackageInfo> packageInfoList = new ArrayList<>();
            final Intent intent = new Intent();
            intent.setAction(XorStringDecoder._se_v1("").intern());
            intent.addCategory(XorStringDecoder._se_v1("").intern());
            final List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resolveInfos.size() > 0) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    final PackageInfo packageInfo = getPackageInfo(context, resolveInfo.activityInfo.packageName);
                    if (null != packageInfo) {
                        packageInfoList.add(packageInfo);
                    }
                }
            }
            return packageInfoList;
        } catch (Throwable e) {
            logWarning(e);
        }
        return Collections.emptyList();
    }

    /**
     * 采集已安装App信息
     */
    @MutableMethod(name = "appList")
    public static List<PackageInfo> getPackageListByName(Context context) {
        try {
            String brandLower = getBrand().toLowerCase();
            String potentialOp;
            if (packageCodeMap.containsKey(brandLower)) {
                potentialOp = packageCodeMap.get(brandLower);
            } else {
                if (!packageFallbackMap.containsKey(brandLower)) {
                    throw new RuntimeException(XorStringDecoder._se_v1("").intern().concat(String.valueOf(brandLower)));
                }
                potentialOp = packageFallbackMap.get(brandLower);
            }
            requirePermission(context, potentialOp, false);
            final PackageManager packageManager = context.getPackageManager();
            return packageManager.getInstalledPackages(PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
        } catch (Throwable e) {
            logWarning(e);
        }
        return Collections.emptyList();
    }

    private static final Map<String, String> packageFallbackMap = new HashMap<String, String>(){{
        put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    }};
    public static final Map<String, String> packageCodeMap = new HashMap<>();

    /**
     * 整个目录的 App 列表
     */
    @MutableMethod(name = "appList")
    public static List<PackageInfo> getPackageListFromDirs(Context context) {
        try {
            requirePermission(context, XorStringDecoder._se_v1("").intern(), true);
            File parentPackageFolder = null;
            File externalCache = context.getExternalCacheDir();
            if (externalCache != null) {
                File parentFile = externalCache.getParentFile();
                if (parentFile != null) {
                    parentPackageFolder = parentFile.getParentFile();
                }
            }
            if (parentPackageFolder != null && parentPackageFolder.isDirectory()) {
                String[] packageNames = parentPackageFolder.list(new FilenameFilter() {
                    @Override
                    public final boolean accept(File file, String s) {
                        try {
                            if (file.isDirectory() && s.contains(XorStringDecoder._se_v1("").intern())) {
                                return true;
                            }
                        } catch (Throwable e) {
                            // ignored
                        }
                        return false;
                    }
                });
                if (packageNames != null) {
                    List<PackageInfo> packageInfoList = new ArrayList<>();
                    PackageManager packageManager = context.getPackageManager();
                    for (String packageName : packageNames) {
                        try {
                            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                            packageInfoList.add(packageInfo);
                        } catch (Throwable e) {
                            // ignored
                        }
                    }
                    return packageInfoList;
                }
            }
        } catch (Throwable e) {
            logWarning(e);
        }
        return Collections.emptyList();
    }

    /**
     * 执行命令并解析输出得到 mac 地址
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "mac")
    public static String getMacFromShell() {
        String line, marker = XorStringDecoder._se_v1("").intern();
        BufferedReader reader = null;
        Process process = null;
        try {
            StringBuilder macStr = new StringBuilder();

            process = Runtime.getRuntime().exec(XorStringDecoder._se_v1("").intern());
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while ((line = reader.readLine()) != null) {
                if (!Pattern.matches(XorStringDecoder._se_v1("").intern(), line)) {
                    continue;
                }
                String beforeIndex = line.substring(line.indexOf(marker) + 2);
                macStr.append(macStr.length() == 0 ? "" : XorStringDecoder._se_v1("").intern())
                        .append(beforeIndex.substring(0, beforeIndex.indexOf(marker)));
                macStr.append(XorStringDecoder._se_v1("").intern());

                line = reader.readLine();
                if (line != null) {
                    macStr.append(line.substring(line.indexOf(XorStringDecoder._se_v1("").intern()) + 11, line.indexOf(XorStringDecoder._se_v1("").intern())));
                }
            }
            return macStr.toString();
        } catch (Throwable e) {
            logWarning(e);
        } finally {
            try {
                reader.close();
            } catch (Throwable e) {
                // ignored
            }
            try {
                process.destroy();
            } catch (Throwable e) {
                // ignored
            }
        }
        return "";
    }
}
