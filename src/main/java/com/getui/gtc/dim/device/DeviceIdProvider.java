/*
 * Picks one device-identifier source when the class loads, based on the upper-cased
 * Build.MANUFACTURER, and exposes it through static availability and lookup methods. Each source
 * follows the IdProvider contract: isInstalled checks that the vendor component exists, isReady
 * prepares access, and queryId fetches the identifier. Service-based sources bind through
 * BindingConnection, which waits up to one second for the binder and wraps it in RemoteIdService
 * to send a single transaction. Content-provider sources query a URI and read one column. Results
 * are cached in static fields, so after the first non-empty value, later calls return it without
 * contacting the vendor again.
 */
package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DeviceIdProvider {
    /**
     * Context used by isAvailable and getId. While it is null, isAvailable returns false and getId
     * returns null.
     */
    public static Context appContext;
    /**
     * Must be true before getId consults the provider. It is not assigned anywhere in this class.
     */
    public static boolean initialized;
    public static boolean executed;
    public static ThreadPoolExecutor executor;
    /**
     * Chosen once during class initialization by createProvider. It is null when the manufacturer
     * matches no case, and then isAvailable is false and getId is null.
     */
    public final static IdProvider provider = createProvider();

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DeviceIdProvider instance;

    public interface ProviderTag {
    }

    private ProviderTag tag = null;

    /**
     * The first unsynchronized check avoids taking the lock once the instance exists. The second
     * check inside the lock stops two racing threads from each creating one.
     */
    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when appContext is set and the chosen provider reports its vendor
     * component present. Any throwable, including one from isInstalled, gives false.
     */
    public static boolean isAvailable() {
        try {
            if (appContext == null) {
                return false;
            }
            return provider != null && provider.isInstalled(appContext);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Does not call isReady itself. For service-based providers, queryId returns null until an
     * earlier isReady has bound the connection and set its proxy, unless a static cached id
     * already exists.
     */
    public static String getId() {
        try {
            if (appContext == null) {
                return null;
            }
            if (provider == null || !initialized) {
                return null;
            }
            return provider.queryId(appContext);
        } catch (Throwable ignore) {
        }
        return null;
    }

    // Picks the provider by manufacturer: hash first, then the exact name.
    private static IdProvider createProvider() {
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        // Several hash values can share one branch, but each branch then compares against a single
        // name. A hash match with an unequal name breaks out and returns null. Because of
        // upper-casing, "abc" and "ABC" reach the same case.
        switch (manufacturer.hashCode()) {
            case -2053026509:
            case 89198:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    return new PlainProvider();
                }
                break;
            case -1712043046:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    return new GenericProvider();
                }
                break;
            case -1706170181:
            case -1134767290:
            case 77852109:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    return new ReflectionProvider();
                }
                break;
            case 2018896:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    return new LevelTwoProvider();
                }
                break;
            case 2255112:
            case 2634924:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    return new ProviderUriProvider();
                }
                break;
            case 2432928:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    return new SignatureProvider();
                }
                break;
            case 68924490:
            case 1972178256:
            case 2141820391:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    return new ServiceOnlyProvider();
                }
                break;
            case 73239724:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    return new CursorProvider();
                }
                break;
            case 1670208650:
                if (manufacturer.equals(XorStringDecoder._se_v1("").intern())) {
                    return new LevelTwoGenericProvider();
                }
                break;
            default:
                break;
        }
        // A null result means no vendor source; isAvailable and getId both treat that as
        // unavailable.
        return null;
    }

    /**
     * Callers in this class use only isInstalled (from isAvailable) and queryId (from getId).
     * isReady must be called by the user of a service-based provider before queryId can succeed.
     */
    public interface IdProvider {
        boolean isInstalled(Context context);

        String queryId(Context context);

        boolean isReady(Context context);
    }

    /**
     * Turns the asynchronous onServiceConnected callback into a blocking call by using the shared
     * latch.
     */
    public static final class BindingConnection implements ServiceConnection {
        private CountDownLatch latch;
        private IBinder binder;
        private String descriptor;
        public RemoteIdService proxy;

        public BindingConnection(String descriptor, CountDownLatch latch) {
            this.descriptor = descriptor;
            this.latch = latch;
        }

        /**
         * Binds with BIND_AUTO_CREATE, then blocks up to one second waiting for
         * onServiceConnected. ServiceConnection callbacks arrive on the main thread, so calling
         * this on the main thread waits out the full timeout with no binder. The return value is
         * bindService's result, so true can still leave proxy null.
         */
        public final boolean bindAndWait(Context context, Intent intent) {
            if (context == null) {
                return false;
            }
            if (proxy != null) {
                return true; // already bound
            }
            try {
                boolean result = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                // The await result is ignored. After a timeout binder may still be null, and
                // asInterface then returns null.
                latch.await(1, TimeUnit.SECONDS);
                proxy = RemoteIdService.asInterface(binder, descriptor);
                return result;
            } catch (Throwable ignore) {
                return false;
            }
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binder = service;
                latch.countDown();
            } catch (Throwable ignore) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // Clearing proxy makes a later bindAndWait bind again instead of returning early.
            proxy = null;
            binder = null;
        }
    }

    /**
     * Hand-written Binder proxy that sends one transaction carrying optional strings and reads
     * back one string.
     */
    public static final class RemoteIdService implements IInterface {
        private IBinder binder;
        private String descriptor;

        private RemoteIdService(IBinder binder, String descriptor) {
            this.binder = binder;
            this.descriptor = descriptor;
        }

        /**
         * Returns the local object when the service runs in the same process; otherwise it wraps
         * the remote binder. A null binder gives null.
         */
        public static RemoteIdService asInterface(IBinder binder, String descriptor) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(descriptor);
            if (iInterface instanceof RemoteIdService) {
                return ((RemoteIdService) iInterface);
            }
            return new RemoteIdService(binder, descriptor);
        }

        /**
         * level is used as the transaction code. Each of pkg, sig and key is written only if
         * non-empty, so the parcel layout depends on which are present. For example, with only key
         * set, the payload is the interface token followed by one string. Any failure, including a
         * remote exception rethrown by readException, returns the empty string.
         */
        public final String transactString(String pkg, String sig, String key, int level) {
            String result = "";
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(descriptor);
                if (!TextUtils.isEmpty(pkg)) {
                    data.writeString(pkg);
                }
                if (!TextUtils.isEmpty(sig)) {
                    data.writeString(sig);
                }
                if (!TextUtils.isEmpty(key)) {
                    data.writeString(key);
                }
                // Flag 0 makes this a synchronous call that blocks until the service replies.
                binder.transact(level, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable ignore) {
                try {
                    data.recycle();
                    reply.recycle();
                } catch (Exception ignoreRecycle) {
                }
                result = "";
            }
            return result;
        }

        @Override
        public final IBinder asBinder() {
            return binder;
        }
    }

    /**
     * Loads a class by name in isInstalled, then in queryId calls a method taking a Context on a
     * fresh instance of it.
     */
    public static final class ReflectionProvider implements IdProvider {
        private Class targetClass = null;
        private static String cachedName;

        @SuppressLint("PrivateApi")
        @Override
        public final boolean isInstalled(Context context) {
            try {
                String name = XorStringDecoder._se_v1("");
                targetClass = Class.forName(name.intern());
                return true;
            } catch (Throwable ignored) {
                return false;
            }
        }

        @Override
        public final boolean isReady(Context context) {
            return true;
        }

        @Override
        public final String queryId(Context context) {
            // cachedName is static, so one successful lookup serves every instance. A null or
            // empty result is retried on each call.
            if (TextUtils.isEmpty(cachedName)) {
                try {
                    Object target = targetClass.newInstance();
                    String name = XorStringDecoder._se_v1("");
                    Method method = targetClass.getMethod(name.intern(), Context.class);
                    Object id = method.invoke(target, context);
                    // String.valueOf converts a non-String result to text; a null return stays
                    // null.
                    cachedName = id == null ? null : String.valueOf(id);
                } catch (Throwable ignored) {
                    cachedName = null;
                }
            }
            return cachedName;
        }
    }

    /**
     * Identifies a vendor service by package, optional class, optional action and binder
     * descriptor. Subclasses override getPackageName, getSignatureHash, getKey and getLevel to
     * fill the transaction.
     */
    public static class ServiceProviderBase implements IdProvider {
        private String packageName;
        private String className;
        private String action;
        private String bindKey;
        private BindingConnection connection;
        /**
         * checked, cachedResult, latch and cachedId are static, so the first results are shared by
         * every subclass instance. The latch counts down only once, so after the first connection
         * later awaits return immediately.
         */
        private static boolean checked;
        private static boolean cachedResult;
        private final static CountDownLatch latch = new CountDownLatch(1);
        private static String cachedId;

        public ServiceProviderBase(String pkg, String className, String action, String bindKey) {
            this.packageName = pkg;
            this.className = className;
            this.action = action;
            this.bindKey = bindKey;
        }

        /**
         * The defaults return null so transactString leaves these strings out. The default level 1
         * becomes transaction code 1.
         */
        public String getSignatureHash(Context context) {
            return null;
        }

        public String getKey() {
            return null;
        }

        public String getPackageName(Context context) {
            return null;
        }

        public int getLevel() {
            return 1;
        }

        @Override
        public boolean isInstalled(Context context) {
            if (checked) {
                return cachedResult;
            }
            boolean result = false;
            if (context != null && !TextUtils.isEmpty(packageName)) {
                PackageInfo info;
                try {
                    info = context.getPackageManager().getPackageInfo(packageName, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        return info != null && info.getLongVersionCode() >= 1;
                    }
                } catch (Throwable ignored) {
                    return false;
                }
                if (info != null && info.versionCode > 0) {
                    result = true;
                }
            }
            cachedResult = result;
            checked = true;
            return cachedResult;
        }

        @Override
        public boolean isReady(Context context) {
            // Targets a specific component when className is set, otherwise the package alone, and
            // adds the action if present. The connection is created once and reused on later
            // calls.
            if (context == null || TextUtils.isEmpty(packageName)) {
                return false;
            }
            if (connection == null) {
                connection = new BindingConnection(bindKey, latch);
            }
            Intent intent = new Intent();
            if (TextUtils.isEmpty(className)) {
                intent.setPackage(packageName);
            } else {
                intent.setComponent(new ComponentName(packageName, className));
            }
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            return connection.bindAndWait(context, intent);
        }

        @Override
        public String queryId(Context context) {
            // Queries only when no id is cached and a connection exists. Once a non-empty id is
            // obtained, it unbinds because the static cache will answer later calls.
            if (TextUtils.isEmpty(cachedId) && connection != null) {
                RemoteIdService proxy = connection.proxy;
                if (proxy != null) {
                    try {
                        cachedId = proxy.transactString(getPackageName(context), getSignatureHash(context), getKey(), getLevel());
                        if (!TextUtils.isEmpty(cachedId) && connection != null) {
                            context.unbindService(connection);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
            return cachedId;
        }
    }

    /**
     * Binds to a named component with no action, using the default code 1 and no extra strings.
     */
    public static final class PlainProvider extends ServiceProviderBase {

        public PlainProvider() {
            super(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(),
                    null,
                    XorStringDecoder._se_v1("").intern());
        }
    }

    /**
     * Sets package and action but no class, so the system resolves the service within that
     * package.
     */
    public static final class ServiceOnlyProvider extends ServiceProviderBase {

        public ServiceOnlyProvider() {
            super(XorStringDecoder._se_v1("").intern(),
                    null,
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern());
        }
    }

    /**
     * Sends the calling app's package name, a hex digest of its first signing certificate, and a
     * fixed key string.
     */
    public static final class SignatureProvider extends ServiceProviderBase {
        private String cachedPackage;
        private String cachedSignature;

        public SignatureProvider() {
            super(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern());
        }

        @Override
        public final String getKey() {
            return XorStringDecoder._se_v1("").intern();
        }

        @Override
        public final String getPackageName(Context context) {
            // Caches this app's own package name after the first call.
            if (TextUtils.isEmpty(cachedPackage)) {
                cachedPackage = context.getPackageName();
            }
            return cachedPackage;
        }

        @SuppressLint("PackageManagerGetSignatures")
        @Override
        public final String getSignatureHash(Context context) {
            // Hexes each digest byte. OR with 0x100 forces three hex digits, and substring(1,3)
            // keeps the last two. For example, 0x0A becomes 0x10A, "10a", then "0a"; the byte -1
            // becomes 0x1FF, "1ff", then "ff". toHexString yields lowercase.
            if (TextUtils.isEmpty(cachedSignature)) {
                try {
                    cachedPackage = getPackageName(context);
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(cachedPackage, PackageManager.GET_SIGNATURES);
                    Signature[] signatures = packageInfo.signatures;
                    // With no signatures, cachedSignature stays null. The string is then omitted
                    // from the transaction and retried on the next call.
                    if (signatures != null && signatures.length > 0) {
                        byte[] certSig = signatures[0].toByteArray();
                        MessageDigest messageDigest = MessageDigest.getInstance(XorStringDecoder._se_v1("").intern());
                        byte[] digest = messageDigest.digest(certSig);
                        StringBuilder sb = new StringBuilder();
                        for (byte b : digest) {
                            sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                        }
                        cachedSignature = sb.toString();
                    }
                } catch (Throwable ignored) {
                }
            }
            return cachedSignature;
        }
    }

    /**
     * Same four-string setup as the base, but uses transaction code 2.
     */
    public static final class LevelTwoProvider extends ServiceProviderBase {

        public LevelTwoProvider() {
            super(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern());
        }

        @Override
        public final int getLevel() {
            return 2;
        }
    }

    /**
     * Binds to a named component with no action and uses transaction code 2.
     */
    public static final class LevelTwoGenericProvider extends ServiceProviderBase {

        public LevelTwoGenericProvider() {
            super(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(),
                    null,
                    XorStringDecoder._se_v1("").intern());
        }

        @Override
        public final int getLevel() {
            return 2;
        }
    }

    /**
     * Binds to a named component with no action, using the default code 1 and no extra strings.
     */
    public static final class GenericProvider extends ServiceProviderBase {

        public GenericProvider() {
            super(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(),
                    null,
                    XorStringDecoder._se_v1("").intern());
        }
    }

    /**
     * isInstalled resolves the authority through the package manager. queryId builds a URI from a
     * prefix, the authority, a separator and the path, then reads one named column from the first
     * row.
     */
    public static class ContentProviderBase implements IdProvider {
        /**
         * cachedValue and supported are static and shared by all subclasses, while checked is per
         * instance.
         */
        private static String cachedValue;
        public static boolean supported;
        private String authority;
        private String path;

        public String[] projection;
        public boolean checked = false;

        public ContentProviderBase(String authority, String path) {
            this.authority = authority;
            this.path = path;
        }

        @Override
        public boolean isInstalled(Context context) {
            // Caches both positive and negative results per instance. A null context returns false
            // without caching.
            if (checked) {
                return supported;
            }
            if (context == null) {
                return false;
            }
            try {
                PackageManager manager = context.getPackageManager();
                supported = (manager != null && manager.resolveContentProvider(authority, 0) != null);
            } catch (Throwable t) {
                supported = false;
            }
            checked = true;
            return supported;
        }

        @Override
        public final boolean isReady(Context context) {
            return true;
        }

        @Override
        public String queryId(Context context) {
            // If the cursor is empty, moveToFirst fails and getString throws; a missing column
            // gives index -1 and also throws. Both cases are caught and leave null. The cursor is
            // closed whether or not the read succeeds.
            if (TextUtils.isEmpty(cachedValue)) {
                String uriString = new StringBuilder(
                        XorStringDecoder._se_v1("").intern()).append(authority).append(XorStringDecoder._se_v1("").intern())
                        .append(path).toString();
                Uri uri = Uri.parse(uriString);
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri, projection, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        cachedValue = cursor.getString(cursor.getColumnIndex(XorStringDecoder._se_v1("").intern()));
                    }
                } catch (Throwable t) {
                    cachedValue = null;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return cachedValue;
        }
    }

    /**
     * Supplies both an authority and a path, and otherwise uses the base lookup unchanged.
     */
    public static final class ProviderUriProvider extends ContentProviderBase {

        public ProviderUriProvider() {
            super(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern());
        }
    }

    /**
     * The path is empty, so the query URI ends right after the separator.
     */
    public static final class CursorProvider extends ContentProviderBase {

        public CursorProvider() {
            super(XorStringDecoder._se_v1("").intern(),
                    "");
        }

        @Override
        public final boolean isInstalled(Context context) {
            // Falls back when the authority does not resolve: it queries a fixed URI and needs a
            // named column equal to a fixed marker. An empty marker or null cursor returns false
            // without setting checked, so the probe repeats on the next call.
            if (!super.isInstalled(context)) {
                String uriString = XorStringDecoder._se_v1("").intern();
                Uri uri = Uri.parse(uriString);
                try {
                    Cursor cursor = context.getContentResolver().query(uri, new String[]{XorStringDecoder._se_v1("").intern()}, null, null, null);
                    if (cursor == null) {
                        return false;
                    }
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex(XorStringDecoder._se_v1("").intern());
                    if (index >= 0) {
                        String mark = cursor.getString(index);
                        if (TextUtils.isEmpty(mark)) {
                            return false;
                        }
                        supported = XorStringDecoder._se_v1("").intern().equals(mark);
                    } else {
                        supported = false;
                    }
                } catch (Throwable t) {
                    supported = false;
                    return false;
                }
            } else {
                // A resolving authority counts as supported without running the fallback probe.
                supported = true;
            }
            checked = true;
            return supported;
        }

        @Override
        public final String queryId(Context context) {
            // Sets the projection on every call before delegating, so the base query asks only for
            // that column.
            projection = new String[]{XorStringDecoder._se_v1("").intern()};
            return super.queryId(context);
        }
    }
}
