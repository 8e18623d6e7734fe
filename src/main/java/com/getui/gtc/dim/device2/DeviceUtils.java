/*
 * Collects device and network facts for callers, and converts values to and from tagged byte
 * arrays that can be stored in files. Telephony values come from reflective TelephonyManager calls
 * whose parameter types are looked up by method name. Network state comes from
 * ConnectivityManager's active network, and a MAC is found by running a command and scanning its
 * table output for a given IP. serialize uses Parcel marshalling for Parcelable values and for
 * lists whose first item is Parcelable, and Java serialization otherwise; it prefixes a one-byte
 * tag that deserialize reads back to choose the decoder. Many of the queries catch every
 * Throwable, log it through DimLogger and return a fallback value instead of throwing.
 */
package com.getui.gtc.dim.device2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.igexin.base.util.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceUtils {

    // type marker written as the first byte of serialized data
    private static final byte TYPE_OBJECT = 0;
    /**
     * deserialize switches on these two tag values and throws for any other first byte.
     */
    private static final byte TYPE_PARCELABLE = 1;

    /**
     * Invokes the named TelephonyManager method reflectively with subId as its only argument, so
     * it works only when getMethodParamTypes finds an overload that accepts a single int. A null
     * manager or a negative subId skips the call and returns null, and any reflective failure is
     * logged and also gives null. Callers must cast the result to that method's return type.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    public static Object getTelephonyValue(int subId, String methodName, Context context) {
        Object result = null;
        try {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(XorStringDecoder.decodeString("").intern());
            if (mgr != null && subId >= 0) {
                // 根据subId反射调用TelephonyManager的对应方法
                Method method = mgr.getClass().getMethod(methodName, getMethodParamTypes(methodName));
                result = method.invoke(mgr, subId);
            }
        } catch (Throwable ignore) {
            DimLogger.logWarning(ignore);
        }

        return result;
    }

    /**
     * Returns true only when there is an active network that reports itself available. No active
     * network, a null manager (its NullPointerException is caught) or a missing permission all
     * give false.
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkActive")
    public static boolean isNetworkActive(Context context) {
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(XorStringDecoder.decodeString("").intern());
            NetworkInfo activeNetworkInfo = connectivityMgr.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
        } catch (Throwable t) {
            DimLogger.logWarning(t);
            return false;
        }
    }

    /**
     * writeParcelable records the object's class before its fields, which lets unmarshalParcelable
     * later pick the right Creator; tag 1 is then prepended. For example, a 40-byte marshalled
     * parcel becomes 41 bytes with index 0 set to 1. The parcel goes back to the pool in finally,
     * whether or not marshalling succeeds.
     */
    private static byte[] marshalParcelable(Parcelable obj) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(obj, 0);
            byte[] src = parcel.marshall();
            byte[] ret = new byte[src.length + 1];
            ret[0] = TYPE_PARCELABLE;
            System.arraycopy(src, 0, ret, 1, src.length);
            return ret;
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * Expects bytes from which the tag has already been stripped. unmarshall leaves the read
     * position at the end of the data, so setDataPosition(0) is required before reading. Classes
     * are resolved through the application context's class loader so app-defined Parcelable types
     * can be found.
     */
    private static Object unmarshalParcelable(byte[] data) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return parcel.readParcelable(GtcProvider.context().getClassLoader());
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * Reads the whole file into memory in 521-byte chunks. Exceptions such as a missing file reach
     * the caller, and both streams are closed in finally either way.
     */
    public static byte[] readFileBytes(File file) throws Exception {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[521];
            int count;
            while ((count = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, count);
            }
            baos.flush();
            return baos.toByteArray();
        } finally {
            IOUtils.close(fis);
            IOUtils.close(baos);
        }
    }

    /**
     * Null data returns false and leaves the file untouched. Otherwise the file is overwritten,
     * not appended to, and true is returned; an empty array leaves a zero-length file. I/O
     * exceptions reach the caller.
     */
    public static boolean writeBytesToFile(byte[] data, File file) throws Exception {
        if (data == null) {
            return false;
        }

        ByteArrayInputStream bais = null;
        FileOutputStream fos = null;
        try {
            bais = new ByteArrayInputStream(data);
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[521];
            int count;
            while ((count = bais.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            return true;
        } finally {
            IOUtils.close(bais);
            IOUtils.close(fos);
        }
    }

    /**
     * The output is the ObjectOutputStream bytes plus one leading tag byte 0. Serialization errors
     * propagate as IOException, while failures when closing the streams are swallowed.
     */
    private static byte[] serializeObject(Serializable obj) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);

            byte[] src = baos.toByteArray();
            byte[] ret = new byte[src.length + 1];
            ret[0] = TYPE_OBJECT;
            System.arraycopy(src, 0, ret, 1, src.length);
            return ret;
        } finally {
            try {
                baos.close();
            } catch (Throwable ignored) {
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Reads one object from bytes already stripped of their tag. Any failure, such as an unknown
     * class or truncated data, is logged and gives null instead of an exception.
     */
    private static Object deserializeObject(byte[] data) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ObjectInputStream ois = null;

        try {
            ois = new ObjectInputStream(bais);
            return ois.readObject();
        } catch (Throwable e) {
            DimLogger.logWarning(e);
            return null;
        } finally {
            try {
                bais.close();
            } catch (Throwable ignored) {
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Parcelable is tested first, so a class that is both Parcelable and Serializable gets
     * parcelled. Only the first list element is checked. An empty list, or a list whose first item
     * is not Parcelable, falls through to the Serializable branch when the list class is
     * serializable, as ArrayList is. Any other value throws IllegalArgumentException naming its
     * class, and a null obj fails with NullPointerException on getClass.
     */
    public static byte[] serialize(Object obj) throws Exception {
        if (obj instanceof Parcelable) {
            return marshalParcelable((Parcelable) obj);
        } else if (obj instanceof List && !((List) obj).isEmpty() && ((List) obj).get(0) instanceof Parcelable) {
            // convert List<Parcelable> into ParcelableList
            return marshalParcelable(new ParcelableList((List) obj));
        } else if (obj instanceof Serializable) {
            return serializeObject((Serializable) obj);
        } else {
            throw new IllegalArgumentException(XorStringDecoder.decodeString("").intern() + obj.getClass().getName());
        }
    }

    /**
     * Reads the tag at index 0, copies the remaining length minus one bytes and dispatches on the
     * tag. A ParcelableList result is unwrapped to its items, so callers get back a list as they
     * passed to serialize. An empty array throws ArrayIndexOutOfBoundsException.
     */
    public static Object deserialize(byte[] data) throws Exception {
        byte type = data[0];
        byte[] real = new byte[data.length - 1];
        System.arraycopy(data, 1, real, 0, data.length - 1);
        switch (type) {
            case TYPE_OBJECT:
                return deserializeObject(real);
            case TYPE_PARCELABLE:
                Object parceled = unmarshalParcelable(real);
                return parceled instanceof ParcelableList ? ((ParcelableList) parceled).items : parceled;
            default:
                throw new RuntimeException(XorStringDecoder.decodeString("").intern());
        }
    }

    /**
     * Maps string prefixes to result strings for resolveByPrefix, with several keys sharing one
     * value. It is filled once by an instance initializer. Being a HashMap, it is iterated in no
     * fixed order, so if two keys both prefix one input, which value wins is not determined.
     */
    private static final Map<String, String> prefixMap = new HashMap<String, String>() {
        {
            String firstKey = XorStringDecoder.decodeString("").intern();
            String firstValue = XorStringDecoder.decodeString("").intern();
            put(firstKey, firstValue);
            put(XorStringDecoder.decodeString("").intern(), firstValue);
            put(XorStringDecoder.decodeString("").intern(), firstValue);
            put(XorStringDecoder.decodeString("").intern(), firstValue);
            String secondKey = XorStringDecoder.decodeString("").intern();
            String secondValue = XorStringDecoder.decodeString("").intern();
            put(secondKey, secondValue);
            put(XorStringDecoder.decodeString("").intern(), secondValue);
            put(XorStringDecoder.decodeString("").intern(), secondValue);
            String thirdKey = XorStringDecoder.decodeString("").intern();
            String thirdValue = XorStringDecoder.decodeString("").intern();
            put(thirdKey, thirdValue);
            put(XorStringDecoder.decodeString("").intern(), thirdValue);
            put(XorStringDecoder.decodeString("").intern(), thirdValue);
            put(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());
            put(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());
        }
    };

    /**
     * Emits the lowest byte first. For example, 0x0100A8C0 gives 192, 168, 0 and 1 joined by the
     * decoded separator. Masking each shifted value with 0xff keeps every part in 0..255, even
     * when the sign bit of ip is set.
     */
    public static String intToIp(int ip) {
        String separator = XorStringDecoder.decodeString("").intern();
        return (ip & 0xff) + separator + (ip >> 8 & 0xff) + separator + (ip >> 16 & 0xff) + separator + (ip >> 24 & 0xff);
    }

    /**
     * Returns the value of the first entry whose key starts the input, matched case-sensitively,
     * and otherwise the decoded default. Null or empty input returns that default without
     * scanning.
     */
    public static String resolveByPrefix(String mac) {
        String result = XorStringDecoder.decodeString("").intern();
        try {
            if (TextUtils.isEmpty(mac)) {
                return result;
            }

            for (Map.Entry<String, String> entry : prefixMap.entrySet()) {
                if (mac.startsWith(entry.getKey())) {
                    result = entry.getValue();
                    break;
                }
            }
        } catch (Throwable ignore) {
            DimLogger.logWarning(ignore);
        }

        return result;
    }

    /**
     * Builds one command string from two decoded pieces followed by arg. Runtime.exec(String)
     * splits that string on whitespace, so an arg containing spaces becomes several arguments.
     * Stdout lines are concatenated without their line breaks. A command that runs but prints
     * nothing gives an empty string; only an exception gives defValue.
     */
    public static String execCommand(String arg, String defValue) {
        StringBuilder command = new StringBuilder(XorStringDecoder.decodeString("").intern())
                .append(XorStringDecoder.decodeString("").intern()).append(arg);
        try {
            Process process = Runtime.getRuntime().exec(command.toString());
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String output = "";
            String line;
            while ((line = reader.readLine()) != null) {
                output = output + line;
            }
            return output;
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Returns an empty string for an empty ip, for an ip equal (ignoring case) to a decoded value,
     * and when no row matches. Otherwise it runs a decoded command and keeps lines that contain
     * either of two markers but not a third. Each kept line is split, column 0 is compared with ip
     * ignoring case, and column 4 with a decoded pattern removed is returned. The reader is closed
     * and the process destroyed in finally.
     */
    public static String getMacByIp(String ip) {
        if (!TextUtils.isEmpty(ip) && !XorStringDecoder.decodeString("").intern().equalsIgnoreCase(ip)) {
            Process process = null;
            BufferedReader bufReader = null;
            String res = "";

            try {
                process = Runtime.getRuntime().exec(XorStringDecoder.decodeString("").intern());
                InputStream inputStream = process.getInputStream();
                InputStreamReader inputReader = new InputStreamReader(inputStream);
                bufReader = new BufferedReader(inputReader);
                String lineTxt;
                int cnt = 0;
                while ((lineTxt = bufReader.readLine()) != null) {
                    try {
                        if ((lineTxt.contains(XorStringDecoder.decodeString("").intern()) || lineTxt.contains(XorStringDecoder.decodeString("").intern())) && !lineTxt.contains(XorStringDecoder.decodeString("").intern())) {
                            String[] param = lineTxt.split(XorStringDecoder.decodeString("").intern());
                            // Rows with fewer than six columns are skipped before the counter
                            // moves, so they do not use up the limit.
                            if (param.length < 6) {
                                continue;
                            }

                            // only matching entries count towards the 256 limit
                            if (cnt++ > 256) {
                                break;
                            }

                            String mac = param[4].replaceAll(XorStringDecoder.decodeString("").intern(), "");
                            if (ip.equalsIgnoreCase(param[0])) {
                                res = mac;
                                break;
                            }
                        }
                    } catch (Throwable t) {
                        // A failure on one line is logged and the scan continues with the next
                        // line.
                        DimLogger.logWarning(t);
                    }
                }
            } catch (Throwable t) {
                DimLogger.logWarning(t);
            } finally {
                try {
                    if (bufReader != null) {
                        bufReader.close();
                    }
                } catch (IOException ie) {
                    DimLogger.logWarning(ie);
                }

                try {
                    if (process != null) {
                        process.destroy();
                    }
                } catch (Throwable t) {
                    DimLogger.logWarning(t);
                }
            }

            return res;
        } else {
            return "";
        }
    }

    /**
     * Includes meta-data and declared services in the result. An uninstalled package or any other
     * failure is logged and gives null.
     */
    public static PackageInfo getPackageInfo(Context context, String pkgName) {
        try {
            return context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
        } catch (Throwable throwable) {
            DimLogger.logWarning(throwable);
        }

        return null;
    }

    /**
     * Returns true only when a running process is named exactly like this app's package and has
     * importance 100. A process whose name adds a suffix to the package name does not match, and a
     * null process list gives false.
     */
    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(XorStringDecoder.decodeString("").intern());

            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
                if (processInfoList == null) {
                    return false;
                }

                for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                    if (info.processName.equals(context.getPackageName()) && info.importance == 100) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            DimLogger.logError(e);
        }

        return false;
    }

    /**
     * Throws IllegalStateException naming the permission when the permission is not granted.
     * forceAsync matters only if the check itself throws: then true lets the call pass and false
     * makes it throw.
     */
    public static void requirePermission(Context context, String permission, boolean forceAsync) {
        boolean exists = forceAsync;
        try {
            PackageManager pm = context.getPackageManager();
            exists = pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable throwable) {
            DimLogger.logWarning(throwable);
        }

        if (!exists) {
            throw new IllegalStateException(XorStringDecoder.decodeString("").intern() + permission + XorStringDecoder.decodeString("").intern());
        }
    }

    /**
     * Returns true when the active network's type is TYPE_MOBILE. No active network or any failure
     * gives false.
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isMobileNetwork(Context context) {
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(XorStringDecoder.decodeString("").intern());
            NetworkInfo activeNetworkInfo = connectivityMgr.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Throwable e) {
            DimLogger.logWarning(e);
            return false;
        }
    }

    /**
     * Mirrors isMobileNetwork for TYPE_WIFI. Because a network has one type, at most one of the
     * two returns true for the same network, and both return false for other types.
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isWifiNetwork(Context context) {
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(XorStringDecoder.decodeString("").intern());
            NetworkInfo activeNetworkInfo = connectivityMgr.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable e) {
            DimLogger.logWarning(e);
            return false;
        }
    }

    /**
     * Scans only TelephonyManager's own declared methods and returns the parameter types of the
     * first overload with parameters. If only no-argument overloads exist, the last one seen gives
     * an empty array; no match or a failure gives null. Declared-method order is not specified, so
     * with several overloads that take parameters, which one is chosen is not fixed.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    private static Class[] getMethodParamTypes(String methodName) {
        Class[] paramTypes = null;

        try {
            Method[] methods = TelephonyManager.class.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methodName.equals(methods[i].getName())) {
                    paramTypes = methods[i].getParameterTypes();
                    if (paramTypes.length > 0) {
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            DimLogger.logWarning(e);
        }

        return paramTypes;
    }

    /**
     * Unlike requirePermission, a failing check defaults to true, so an exception from the package
     * manager counts as granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean exists = true;

        try {
            PackageManager pm = context.getPackageManager();
            exists = pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
            DimLogger.logWarning(t);
        }

        return exists;
    }

}
