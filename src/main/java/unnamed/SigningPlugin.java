/*
 * Flutter plugin that answers one method-channel call with facts about the host app: label,
 * package name, version name, version code, a hex digest of its signing certificates and its
 * installer package. onAttachedToEngine stores the application context and registers this object
 * on a channel; onDetachedFromEngine clears both. onMethodCall and its helpers must therefore run
 * only between those two calls, or the requireNonNull checks on context fail. getSigningHash
 * serializes signatures through SignatureBytes and hashes them with digestHex, which formats the
 * digest with toHex.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import apkmanager.stringen.v1.H0340455e;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public final class SigningPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {
    /**
     * Static instance; neither Companion constructor does any work.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Both fields are set in onAttachedToEngine and reset to null in onDetachedFromEngine.
     */
    public MethodChannel channel;
    public Context context;

    /**
     * Produces two upper-case hex digits per byte, high nibble first, so the output is twice the
     * input length and empty for an empty array.
     */
    public final String toHex(byte[] bytes) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[bytes.length * 2];
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            // Masking with 255 turns a negative byte such as -1 into 255 ("FF") instead of a
            // negative index. For 0x3C, 60 >>> 4 is 3 and 60 & 15 is 12, giving "3C".
            int value = bytes[i] & 255;
            hexChars[i * 2] = hexDigits[value >>> 4];
            hexChars[(i * 2) + 1] = hexDigits[value & 15];
        }
        return new String(hexChars);
    }

    /**
     * Chooses the signature source by API level. On P and later it reads SigningInfo, using the
     * APK content signers when there are several signers and otherwise the certificate history.
     * Below P it uses the legacy signatures array. Missing data, an unknown package or an
     * unavailable digest algorithm all yield null instead of an exception.
     */
    public final String getSigningHash(PackageManager packageManager) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Reused as the message for each null check on the serialized bytes below.
        String label = H0340455e._se_v1("").intern();
        try {
            if (sdkInt >= Build.VERSION_CODES.P) {
                Context context = this.context;
                Intrinsics.requireNonNull(context);
                SigningInfo signingInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                if (signingInfo == null) {
                    return null;
                }
                if (signingInfo.hasMultipleSigners()) {
                    Signature[] apkContentsSigners = signingInfo.getApkContentsSigners();
                    Intrinsics.requireNonNull(apkContentsSigners, H0340455e._se_v1("").intern());
                    byte[] bytes = SignatureBytes.serialize(apkContentsSigners).toByteArray();
                    Intrinsics.requireNonNull(bytes, label);
                    return digestHex(bytes);
                }
                Signature[] signingCertificateHistory = signingInfo.getSigningCertificateHistory();
                Intrinsics.requireNonNull(signingCertificateHistory, H0340455e._se_v1("").intern());
                byte[] bytes2 = SignatureBytes.serialize(signingCertificateHistory).toByteArray();
                Intrinsics.requireNonNull(bytes2, label);
                return digestHex(bytes2);
            }
            Context context2 = this.context;
            Intrinsics.requireNonNull(context2);
            Signature[] signatures = packageManager.getPackageInfo(context2.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // An absent or empty array returns null before serialization, so no hash is computed
            // from zero signatures.
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            Intrinsics.requireNonNull(signatures, H0340455e._se_v1("").intern());
            if (SignatureBytes.serialize(signatures) == null) {
                return null;
            }
            Intrinsics.requireNonNull(signatures);
            byte[] bytes3 = SignatureBytes.serialize(signatures).toByteArray();
            Intrinsics.requireNonNull(bytes3, label);
            return digestHex(bytes3);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * On R and later it reports the initiating package from getInstallSourceInfo; earlier versions
     * use getInstallerPackageName. Either can be null, which onMethodCall treats as absent.
     */
    public final String getInstallerPackageName() {
        try {
            Context context = this.context;
            Intrinsics.requireNonNull(context);
            PackageManager packageManager = context.getPackageManager();
            Context context2 = this.context;
            Intrinsics.requireNonNull(context2);
            String packageName = context2.getPackageName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return packageManager.getInstallSourceInfo(packageName).getInitiatingPackageName();
            }
            return packageManager.getInstallerPackageName(packageName);
        } catch (Throwable throwable) {
            // Any failure, including the checked NameNotFoundException from getInstallSourceInfo,
            // is rethrown unchanged through sneakyThrow rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * On P and later getLongVersionCode also carries the major version in its upper 32 bits; below
     * P only the int versionCode exists, widened to long.
     */
    public final long getVersionCode(PackageInfo packageInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return packageInfo.getLongVersionCode();
        }
        return packageInfo.versionCode;
    }

    /**
     * The algorithm name comes from H0340455e._se_v1, and it alone fixes the digest length.
     * NoSuchAlgorithmException is left for getSigningHash to turn into null.
     */
    public final String digestHex(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance(H0340455e._se_v1("").intern());
        messageDigest.update(bytes);
        byte[] digest = messageDigest.digest();
        Intrinsics.requireNonNull(digest);
        return toHex(digest);
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        Intrinsics.requireNonNullParameter(binding, H0340455e._se_v1("").intern());
        // Keeps the application context rather than an Activity, so it stays valid for the whole
        // attachment.
        this.context = binding.getApplicationContext();
        MethodChannel methodChannel = new MethodChannel(binding.getBinaryMessenger(), H0340455e._se_v1("").intern());
        this.channel = methodChannel;
        Intrinsics.requireNonNull(methodChannel);
        // The handler is registered only after context is stored, so a call arriving at once
        // already finds it.
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        Intrinsics.requireNonNullParameter(binding, H0340455e._se_v1("").intern());
        this.context = null;
        MethodChannel methodChannel = this.channel;
        Intrinsics.requireNonNull(methodChannel);
        // The handler is removed before the channel reference is dropped, so no further calls
        // reach this object.
        methodChannel.setMethodCallHandler(null);
        this.channel = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intrinsics.requireNonNullParameter(call, H0340455e._se_v1("").intern());
        Intrinsics.requireNonNullParameter(result, H0340455e._se_v1("").intern());
        try {
            // Only one method name is recognized; any other name gets notImplemented.
            if (Intrinsics.areEqual(call.method, H0340455e._se_v1("").intern())) {
                Context context = this.context;
                Intrinsics.requireNonNull(context);
                PackageManager packageManager = context.getPackageManager();
                Context context2 = this.context;
                Intrinsics.requireNonNull(context2);
                // Flags 0 fetches only basic package info, which is enough for label and version;
                // signatures are requested separately in getSigningHash.
                PackageInfo packageInfo = packageManager.getPackageInfo(context2.getPackageName(), 0);
                Intrinsics.requireNonNull(packageManager);
                String signingHash = getSigningHash(packageManager);
                String installerPackageName = getInstallerPackageName();
                HashMap hashMap = new HashMap();
                hashMap.put(H0340455e._se_v1("").intern(), packageInfo.applicationInfo.loadLabel(packageManager).toString());
                Context context3 = this.context;
                Intrinsics.requireNonNull(context3);
                hashMap.put("", context3.getPackageName());
                hashMap.put("", packageInfo.versionName);
                Intrinsics.requireNonNull(packageInfo);
                hashMap.put("", String.valueOf(getVersionCode(packageInfo)));
                // The signing hash and the installer are added only when known, so a missing value
                // leaves its entry out rather than storing null.
                if (signingHash != null) {
                    hashMap.put("", signingHash);
                }
                if (installerPackageName != null) {
                    hashMap.put("", installerPackageName);
                }
                result.success(hashMap);
                return;
            }
            result.notImplemented();
        } catch (PackageManager.NameNotFoundException e) {
            String message = e.getMessage();
            result.error(H0340455e._se_v1("").intern(), message, null);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Ignores its argument and delegates to the no-argument constructor.
         */
        public Companion(DefaultsMarker defaultsMarker) {
            this();
        }
    }
}
