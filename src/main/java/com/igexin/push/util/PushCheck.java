/*
 * Static helpers for a push SDK that check the host app, device and settings before or during push
 * work. They report manifest registration of the SDK's activities, services, receiver, permissions
 * and native library, network and screen state, and whether the time falls in a quiet window or
 * past a deadline. Several rules read comma-like lists from SdkConfig fields and match them
 * against Build values, installed packages or caller strings. A JSON action list is checked for
 * cyclic dependencies by peeling off nodes that nothing depends on. The only shared mutable state
 * is the cached debuggable flag and the PushConfig fields that updateScreenState and
 * updateNetworkState write.
 */
package com.igexin.push.util;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.logging.userlog.ServiceClient;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.CoreConstants;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.bean.DependencyNode;
import com.igexin.sdk.GActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.GetuiPushException;
import com.igexin.sdk.PushActivity;
import com.igexin.sdk.PushReceiver;
import com.igexin.sdk.PushService;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushCheck {
    private static final String TAG = "";
    private static  final String PLACEHOLDER_1 = "";;
    private static final String PLACEHOLDER_2 = "";

    /**
     * Caches the debuggable flag as 1 or -1 after the first isDebuggable call; null means not yet
     * computed, so whichever Context is passed first decides it for the process.
     */
    private static Integer debuggable;

    /**
     * Returns the class name of the first service in this package that handles the given action.
     */
    private static String findServiceName(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Restricting the intent to this package keeps services of other apps that handle the same
        // action out of the result.
        intent.setPackage(context.getPackageName());
        try {
            for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
                ServiceInfo serviceInfo = info.serviceInfo;
                if (serviceInfo != null && !TextUtils.isEmpty(serviceInfo.name)) {
                    return info.serviceInfo.name;
                }
            }
        } catch (Throwable ignored) {}
        // Reached when no service has a non-empty class name or when the package manager query
        // throws.
        return null;
    }

    /**
     * Removes the node under key and decrements the reference count of each node it depends on,
     * recursing into any dependency whose count drops to zero. The key must be present in nodes,
     * since the looked-up node is dereferenced without a null check. Dependencies naming keys that
     * are absent from the map are skipped. Example: with A depending on B and B depending on C,
     * removing A drops B to zero, which removes B and then drops C to zero.
     */
    private static void removeEntry(Map<String, DependencyNode> nodes, String key) {
        DependencyNode dependentNode = nodes.get(key);
        nodes.remove(key);
        for (String nextKey : dependentNode.dependencies) {
            DependencyNode childNode = nodes.get(nextKey);
            if (childNode != null) {
                childNode.refCount--;
                if (childNode.refCount == 0) {
                    removeEntry(nodes, nextKey);
                }
            }
        }
    }

    /**
     * Returns true when the action list holds a dependency cycle or a repeated name, and false for
     * an acyclic list or on any parsing error. Each named item becomes a DependencyNode whose
     * dependencies come from keys chosen by its type. Reference counts are then computed, and
     * nodes with no incoming edge are removed recursively through removeEntry. Example: A→B, B→C
     * leaves nothing, so the result is false. A→B, B→A gives both a count of 1, so neither is a
     * candidate, two nodes remain, and the result is true.
     */
    public static boolean hasCyclicDependency(JSONObject paramJson) {
        String fourthTypeExtraKey = XorStringDecoder._se_v1("").intern();
        String fifthTypeKey = XorStringDecoder._se_v1("").intern();
        String thirdTypeExtraKey = XorStringDecoder._se_v1("").intern();
        String fourthTypeKey = XorStringDecoder._se_v1("").intern();
        String thirdTypeKey = XorStringDecoder._se_v1("").intern();
        String secondTypeKey = XorStringDecoder._se_v1("").intern();
        String listKey = XorStringDecoder._se_v1("").intern();
        String typeKey = XorStringDecoder._se_v1("").intern();
        String nameKey = XorStringDecoder._se_v1("").intern();
        Map<String, DependencyNode> nodes;
        try {
            nodes = new HashMap<String, DependencyNode>();
            JSONArray paramArray = paramJson.getJSONArray(XorStringDecoder._se_v1("").intern());
            for (int i = 0; i < paramArray.length(); i++) {
                JSONObject item = (JSONObject) paramArray.get(i);
                DependencyNode node = new DependencyNode();
                // Items without a name never become nodes, so other items may point at them
                // without effect.
                if (!item.has(nameKey)) continue;

                node.name = item.getString(nameKey);
                // A second item with an already-seen name is treated the same as a cycle and ends
                // the check immediately.
                if (nodes.containsKey(node.name)) return true;

                List<String> dependencies = new ArrayList<String>();
                // An item that has a name but no type is skipped before it is put in the map, so
                // it takes no part in the cycle check.
                if (!item.has(typeKey)) continue;
                String actionType = item.getString(typeKey);
                String dependencyKey = XorStringDecoder._se_v1("").intern();

                // Each recognised type reads its own set of keys into the dependency list, and
                // most of the branches also read the shared dependencyKey.
                if (XorStringDecoder._se_v1("").intern().equals(actionType)) {
                    if (item.has(listKey)) {
                        JSONArray imageInfoArray = item.getJSONArray(listKey);
                        for (int j = 0; j < imageInfoArray.length(); j++) {
                            if (((JSONObject) imageInfoArray.get(j)).has(dependencyKey)) {
                                JSONObject src = (JSONObject) imageInfoArray.get(j);
                                dependencies.add(src.getString(dependencyKey));
                            }
                        }
                    }
                    if (item.has(dependencyKey)) {
                        String templateType = item.getString(dependencyKey);
                        dependencies.add(templateType);
                    }
                } else if (XorStringDecoder._se_v1("").intern().equals(actionType)) {
                    if (item.has(secondTypeKey)) {
                        dependencies.add(item.getString(secondTypeKey));
                    }
                    if (item.has(dependencyKey)) {
                        dependencies.add(item.getString(dependencyKey));
                    }
                } else if (XorStringDecoder._se_v1("").intern().equals(actionType)) {
                    if (item.has(thirdTypeKey)) {
                        dependencies.add(item.getString(thirdTypeKey));
                    }
                    if (item.has(thirdTypeExtraKey)) {
                        dependencies.add(item.getString(thirdTypeExtraKey));
                    }
                } else if (XorStringDecoder._se_v1("").intern().equals(actionType)) {
                    if (item.has(fourthTypeKey)) {
                        dependencies.add(item.getString(fourthTypeKey));
                    }
                    if (item.has(fourthTypeExtraKey)) {
                        dependencies.add(item.getString(fourthTypeExtraKey));
                    }
                    if (item.has(dependencyKey)) {
                        dependencies.add(item.getString(dependencyKey));
                    }
                } else if (XorStringDecoder._se_v1("").intern().equals(actionType)) {
                    if (item.has(fifthTypeKey)) {
                        dependencies.add(item.getString(fifthTypeKey));
                    }
                    if (item.has(dependencyKey)) {
                        dependencies.add(item.getString(dependencyKey));
                    }
                } else if (!XorStringDecoder._se_v1("").intern().equals(actionType)) {
                    if (item.has(dependencyKey)) {
                        String name = item.getString(dependencyKey);
                        dependencies.add(name);
                    }
                }
                node.dependencies = dependencies;
                nodes.put(node.name, node);
            }

            // Nodes nobody depends on are the starting points for removal
            List<DependencyNode> candidates = new ArrayList<DependencyNode>(nodes.values());
            // Counts incoming edges. A node referenced twice, even by the same item, gets a count
            // of 2 and must be decremented twice before removeEntry takes it out.
            for (Map.Entry<String, DependencyNode> entry : nodes.entrySet()) {
                if (entry.getValue().dependencies == null) continue;
                for (String depKey : entry.getValue().dependencies) {
                    DependencyNode depNode = nodes.get(depKey);
                    if (depNode != null) {
                        depNode.refCount++;
                        if (candidates.contains(depNode)) {
                            candidates.remove(depNode);
                        }
                    }
                }
            }

            // Candidates have no incoming edges, so no earlier recursive removal can take them out
            // of the map before their own turn comes.
            for (DependencyNode node : candidates) {
                removeEntry(nodes, node.name);
            }

            // Whatever is left over is part of a cycle
            if (nodes.size() > 0) {
                DebugLog.write(TAG + XorStringDecoder._se_v1("").intern());
                return true;
            }
        } catch (Throwable e) {
            // Malformed JSON, such as a missing list or a non-object entry, is reported as no
            // cycle.
            DebugLog.write(TAG + XorStringDecoder._se_v1("").intern() + e.toString());
            return false;
        }
        return false;
    }

    /**
     * Returns true only when both blacklists are present and nothing on them matches. It returns
     * false as soon as a blacklisted package is installed, either blacklist equals the sentinel
     * value, a property lookup returns non-null or fails, or any step throws. The property lookups
     * call a method found by reflection with each listed name.
     */
    public static boolean isHookedEnvironment() {
        String SEPARATOR = XorStringDecoder._se_v1("").intern();
        String SENTINEL = XorStringDecoder._se_v1("").intern();

        try {
            // A sentinel value turns the whole check off, and this happens before any package is
            // looked up.
            if (SENTINEL.equals(SdkConfig.packageBlacklist)) {
                return false;
            }

            // Each listed package is tried through getPackageInfo, and the first one installed
            // ends the check.
            String[] packageNames = SdkConfig.packageBlacklist.split(SEPARATOR);
            for (String pkg : packageNames) {
                if (isPackageInstalled(pkg)) {
                    return false;
                }
            }

            if (SENTINEL.equals(SdkConfig.propertyBlacklist)) {
                return false;
            }

            String[] checkTargets = SdkConfig.propertyBlacklist.split(SEPARATOR);
            // The lookup class and method are resolved by name at runtime. If either cannot be
            // found, the catch below makes the result false.
            Class<?> targetClass = Class.forName(XorStringDecoder._se_v1("").intern());
            Method lookupMethod = targetClass.getMethod(XorStringDecoder._se_v1("").intern(), String.class);
            lookupMethod.setAccessible(true);

            for (String target : checkTargets) {
                // invokeReturnsNonNull counts a failed invocation as a hit, so an unreadable entry
                // also yields false.
                if (invokeReturnsNonNull(targetClass, lookupMethod, target)) {
                    return false;
                }
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Tells whether the hour of the given time falls inside the daily window that starts at
     * silentStartHour and lasts silentDuration hours. The end hour wraps past midnight with a
     * single subtraction of 24. A duration of 0, or any duration that makes the end equal the
     * start (for example 24), never matches.
     */
    public static boolean isInSilentTime(long millis) {
        int startHour;
        int endHour;
        if (SdkConfig.silentDuration == 0) return false;

        Date currentDate = new Date(millis);
        Calendar typeCalendar = Calendar.getInstance();
        typeCalendar.setTime(currentDate);
        int hour = typeCalendar.get(Calendar.HOUR_OF_DAY);

        // Example: a start of 22 and a duration of 8 give 30, which becomes 6, so the window wraps
        // around midnight.
        endHour = SdkConfig.silentStartHour + SdkConfig.silentDuration;
        if (endHour >= 24) {
            endHour -= 24;
        }
        startHour = SdkConfig.silentStartHour;

        // Non-wrapping window. A start of 9 and a duration of 3 give an end of 12, so hours 9, 10
        // and 11 match and 12 does not.
        if (startHour < endHour) {
            if (hour >= startHour && hour < endHour) {
                return true;
            }
        } else if (startHour > endHour) {
            // Wrapping window. With a start of 22 and an end of 6, hours 22–23 and 0–5 match,
            // while 6 through 21 do not.
            if ((hour >= 0 && hour < endHour) || (hour >= startHour && hour < 24)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isDebuggable(Context paramContext) {
        if (debuggable == null) {
            // FLAG_DEBUGGABLE reflects android:debuggable in the manifest and is stored as 1 when
            // set and -1 when clear.
            debuggable = ((paramContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) ? -1 : 1;
        }

        return debuggable > 0;
    }

    /**
     * True only when cls resolves as an activity of this app and its declared theme is exactly
     * Theme_Translucent_NoTitleBar. Each failing step logs why it failed, and any exception yields
     * false.
     */
    public static boolean isActivityRegistered(Context paramContext, Class<?> cls) {
        try {
            if (paramContext == null) {
                Log.e(TAG, XorStringDecoder._se_v1("").intern());
                return false;
            }

            PackageManager packageManager = paramContext.getPackageManager();
            // An explicit intent for cls resolves only if the activity is declared in the
            // manifest.
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(new Intent(paramContext, cls), 0);

            if (resolveInfoList == null || resolveInfoList.size() <= 0) {
                Log.e(TAG, XorStringDecoder._se_v1("").intern() + cls.getName() + XorStringDecoder._se_v1("").intern());
                return false;
            }

            ComponentName componentName = new ComponentName(paramContext.getPackageName(), cls.getName());
            ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            // Compares the theme resource id, so an app theme that only inherits from the
            // translucent style does not pass.
            if (activityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                Log.e(TAG, cls.getName() + XorStringDecoder._se_v1("").intern());
                return false;
            }

            return true;
        } catch (Throwable e) {
            DebugLog.write(TAG + XorStringDecoder._se_v1("").intern() + e.toString());
            return false;
        }
    }

    /**
     * True when the package manager finds at least one service for the intent. A null context or a
     * failed query gives false.
     */
    public static boolean isServiceResolvable(Intent intent, Context context) {
        if(context == null) return false;
        try {
            List<ResolveInfo> servicesInfo = context.getPackageManager().queryIntentServices(intent, 0);
            return servicesInfo != null && servicesInfo.size() > 0;
        } catch (Throwable e) {
            DebugLog.write(TAG + XorStringDecoder._se_v1("").intern() + e.toString());
            return false;
        }
    }

    /**
     * Invokes method with cls passed as the receiver, which only works as intended for a static
     * method, since Java ignores the receiver of a static call.
     */
    private static boolean invokeReturnsNonNull(Class<?> cls, Method method, String target) {
        try {
            Object result = method.invoke(cls, target);
            return result != null;
        } catch (Exception e) {
            // A failed call counts as a non-null result, so callers treat errors as a match.
            return true;
        }
    }

    /**
     * Only packages that expose a launcher activity count as installed. A package without one, or
     * a missing app context, gives false.
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            Intent launchIntent = PushConfig.appContext.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Validates that the service class is declared and loadable. With a null targetService, the
     * SDK's core service named in CoreConstants must resolve instead. Any exception, including a
     * class that cannot be found, is logged and yields false.
     */
    private static <T extends Service> boolean checkServiceComponents(String tag, Context context, Class<T> targetService) {
        try {
            // The core service class is loaded by name, so a missing class throws here and lands
            // in the catch.
            if (targetService == null && !isServiceResolvable(new Intent(context, Class.forName(CoreConstants.serviceClassName)), context)) {
                Log.e(tag, XorStringDecoder._se_v1("").intern());
                return false;
            }

            // When the target is the core service itself, a failed resolution is reported with its
            // own message before the general check below.
            if (targetService != null && CoreConstants.serviceClassName.equals(targetService.getName())
                    && !isServiceResolvable(new Intent(context, targetService), context)) {
                Log.e(tag, XorStringDecoder._se_v1("").intern());
                return false;
            }

            if (targetService != null && !isServiceResolvable(new Intent(context, targetService), context)) {
                Log.e(tag, XorStringDecoder._se_v1("").intern() + targetService.getName() + XorStringDecoder._se_v1("").intern());
                return false;
            }

            if (targetService != null) {
                // Forces the class to load by name, which can fail even when the manifest entry
                // resolves.
                Class.forName(targetService.getName());
            }

            return true;
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
            DebugLog.write(TAG + XorStringDecoder._se_v1("").intern() + e.toString());
            return false;
        }
    }

    /**
     * Looks only at the active network. It is true for Wi-Fi, false for any other type or when no
     * network is active.
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) PushConfig.appContext.getSystemService(XorStringDecoder._se_v1("").intern());
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } else {
            return false;
        }
    }

    /**
     * Combines two flags according to mode: mode 0 returns a, modes 1 and 3 return a && b, mode 2
     * returns a || b, and mode 4 returns b. An empty or unknown mode gives false.
     */
    private static boolean evaluateCondition(boolean a, boolean b, String mode) {
        if (TextUtils.isEmpty(mode)) {
            return false;
        }

        // The modes are matched by hash first, then by the exact string
        int index = -1;
        // Strings that share a hash code still fall through to equals, so an unrelated string with
        // a colliding hash leaves index at -1.
        switch (mode.hashCode()) {
            case -1655966961:
                if (mode.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -109592092:
                if (mode.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case 105888445:
                if (mode.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case 110331239:
                if (mode.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 1984153269:
                if (mode.equals(XorStringDecoder._se_v1("").intern())) {
                    index = 4;
                }
                break;
            default:
                break;
        }

        boolean result;
        switch (index) {
            case 0:
                result = a;
                break;
            case 1:
            case 3:
                result = a && b;
                break;
            case 2:
                result = a || b;
                break;
            case 4:
                result = b;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * True when some configured entry names this device's brand (ignoring case) and an inclusive
     * SDK range that contains Build.VERSION.SDK_INT. Example: an entry with brand X, min 26 and
     * max 29 matches an X device on API 28 but not on API 30. An empty configuration gives false.
     */
    public static boolean matchesBrandVersionRange() {
        String rangeSeparator = XorStringDecoder._se_v1("").intern();
        String separator = XorStringDecoder._se_v1("").intern();
        String target = SdkConfig.brandVersionRanges;

        if (TextUtils.isEmpty(target)) return false;

        try {
            String[] deviceRanges = target.split(XorStringDecoder._se_v1("").intern());

            for (String range : deviceRanges) {
                // Entries missing either separator are skipped rather than failing the whole
                // check.
                if (range.contains(separator) && range.contains(rangeSeparator)) {
                    String brand = range.substring(0, range.indexOf(separator));
                    // The +1 skips exactly one character past the start of the separator.
                    String range2 = range.substring(range.indexOf(separator) + 1);
                    String[] range3 = range2.split(rangeSeparator);

                    // An entry whose range splits into anything other than two parts is ignored.
                    if (range3.length == 2) {
                        int min = Integer.parseInt(range3[0]);
                        int max = Integer.parseInt(range3[1]);

                        if (Build.BRAND.equalsIgnoreCase(brand) && Build.VERSION.SDK_INT >= min && android.os.Build.VERSION.SDK_INT <= max) {
                            return true;
                        }
                    }
                }
            }

            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Each rule has four fields: brand, minimum SDK, model list and a flag pair. The first rule
     * whose brand matches (ignoring case), whose minimum SDK is met and whose model matches
     * decides the result through evaluateCondition with the given mode. When no rule matches, or
     * the configuration is empty or equals the marker value, the result is true. Any parse error
     * gives false.
     */
    public static boolean matchesDeviceRule(String paramString1) {
        String innerSeparator = XorStringDecoder._se_v1("").intern();
        try {
            if (!TextUtils.isEmpty(SdkConfig.deviceRules) && !XorStringDecoder._se_v1("").intern().equalsIgnoreCase(SdkConfig.deviceRules)) {
                String[] rules = SdkConfig.deviceRules.split(XorStringDecoder._se_v1("").intern());
                if (rules.length > 0) {
                    String deviceBrand = android.os.Build.BRAND;
                    int sdkInt = android.os.Build.VERSION.SDK_INT;
                    // The device tag is lowercased once, and each model is lowercased below, so
                    // the model match ignores case.
                    String deviceTag = PackageScanner.getDeviceTag().toLowerCase();

                    for (String rule : rules) {
                        String[] data = rule.split(XorStringDecoder._se_v1("").intern());
                        // Rules with a field count other than four are skipped.
                        if (data.length == 4) {
                            String brand = data[0];
                            int version = Integer.parseInt(data[1]);
                            String model = data[2];
                            String[] flags = data[3].split(innerSeparator);

                            if (deviceBrand.equalsIgnoreCase(brand)
                                    && sdkInt >= version
                                    && flags.length == 2) {
                                boolean firstFlag = Boolean.parseBoolean(flags[0]);
                                boolean secondFlag = Boolean.parseBoolean(flags[1]);

                                // This marker value in the model field matches every model of the
                                // brand.
                                if (XorStringDecoder._se_v1("").intern().equals(model)) {
                                    return evaluateCondition(firstFlag, secondFlag, paramString1);
                                }

                                String[] models = model.split(innerSeparator);
                                if (models.length > 0) {
                                    int length = models.length;
                                    for (int index = 0; index < length; index++) {
                                        // A substring match: a model entry matches any device tag
                                        // that contains it.
                                        if (deviceTag.contains(models[index].toLowerCase())) {
                                            return evaluateCondition(firstFlag, secondFlag, paramString1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            return false;
        }

        // Falling through with no matching rule counts as allowed, which is the opposite of the
        // false returned on errors.
        return true;
    }

    /**
     * Writes the current interactive state into the shared PushConfig.screenOn, which other code
     * reads without calling the PowerManager itself. Requires PushConfig.appContext to be set.
     */
    public static void updateScreenState() {
        PushConfig.screenOn = ((PowerManager) PushConfig.appContext.getSystemService(XorStringDecoder._se_v1("").intern())).isScreenOn();
    }

    /**
     * Checks that a specific file exists in the app's native library directory, and logs the
     * missing absolute path through ServiceClient when it does not.
     */
    private static boolean hasNativeLibrary(Context context) {
        File nativeLibrary = new File(context.getApplicationInfo().nativeLibraryDir, XorStringDecoder._se_v1("").intern());

        if (!nativeLibrary.exists()) {
            String missingLibPath = XorStringDecoder._se_v1("").intern() + nativeLibrary.getAbsolutePath() + XorStringDecoder._se_v1("").intern();
            ServiceClient.getInstance().log(XorStringDecoder._se_v1("").intern() + TAG + XorStringDecoder._se_v1("").intern() + missingLibPath);
            return false;
        }

        return true;
    }

    /**
     * getPackageInfo throws when the package is not installed, and that exception is the only
     * signal used here.
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            PushConfig.appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares the current wall-clock time in milliseconds against a fixed threshold, so the
     * result changes if the device clock is changed.
     */
    public static boolean hasPassedCutoff() {
        long millis = System.currentTimeMillis();
        return millis >= 1182566108138L ;
    }

    /**
     * Like isServiceResolvable but for activities. It also rejects a null intent.
     */
    public static boolean isIntentResolvable(Intent intent, Context context) {
        if(intent == null || context == null) return false;
        try {
            List<ResolveInfo> activitiesInfo = context.getPackageManager().queryIntentActivities(intent, 0);
            return activitiesInfo != null && activitiesInfo.size() > 0;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The comparison is strict, so a time exactly equal to SdkConfig.expireTime is not yet
     * expired.
     */
    public static boolean isExpired() {
        long currentTime = System.currentTimeMillis();
        if(currentTime > SdkConfig.expireTime) {
            return true;
        }else{
            return false;
        }

    }

    /**
     * Calls a no-argument boolean method of the notification manager by reflection; true if the call fails.
     */
    public static boolean invokeNotificationCheck(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
            // A null return is unboxed and throws, so it also lands in the catch and gives true.
            return (Boolean) NotificationManager.class
                    .getDeclaredMethod(XorStringDecoder._se_v1("").intern()).invoke(notificationManager);
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * Validates the app's manifest setup and throws GetuiPushException with a step-specific
     * message at the first problem found. It checks the native library, meta-data, PushService,
     * GActivity, PushActivity, PushReceiver, six permissions, and the export and permission
     * settings of PushService and GTIntentService. Only a null context is rejected on release
     * builds, since the other checks run only when the app is debuggable.
     */
    public static void checkManifestConfig(Context context) throws GetuiPushException {
        if (context == null) {
            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
        }

        ApplicationInfo applicationInfo;
        List<ResolveInfo> aList;

        context = context.getApplicationContext();
        // The debuggable flag is cached by isDebuggable, so the first context seen decides this
        // for the rest of the process.
        if (!isDebuggable(context)) {
            return;
        }

        boolean hasNativeLibrary = hasNativeLibrary(context);
        if (!(hasNativeLibrary)) {
            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
        }
        try {
            // At least one of two meta-data keys must be non-empty. A NameNotFoundException from
            // this lookup is swallowed and the later checks still run.
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null || applicationInfo.metaData == null) {
                throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
            } else {
                boolean hasMetaDataValue = !TextUtils.isEmpty(applicationInfo.metaData.getString(XorStringDecoder._se_v1("").intern())) ||
                        !TextUtils.isEmpty(applicationInfo.metaData.getString(XorStringDecoder._se_v1("").intern()));
                if (!(hasMetaDataValue)) {
                    throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Only the first resolved component is inspected in this and the following queries.
        aList = context.getPackageManager().queryIntentServices(new Intent(context, PushService.class), 0);
        if (aList == null || aList.size() == 0) {
            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
        } else {
            ServiceInfo first = aList.get(0).serviceInfo;
            String processSuffix = XorStringDecoder._se_v1("").intern();
            // Each SDK component must run in a process whose name ends with the same suffix. A
            // null ServiceInfo skips this check.
            if ((first != null) && !(first.processName.endsWith(processSuffix))) {
                throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
            }

            aList = context.getPackageManager().queryIntentActivities(new Intent(context, GActivity.class), 0);
            if (aList == null || aList.size() == 0) {
                throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
            } else {
                ActivityInfo aListInfo = aList.get(0).activityInfo;
                if ((aListInfo != null)) {
                    if (!(aListInfo.processName.endsWith(processSuffix))) {
                        throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                    }

                    // GActivity must be translucent and exported, presumably so that it can be
                    // started from outside the app's own process.
                    if ((aListInfo.theme != android.R.style.Theme_Translucent_NoTitleBar)) {
                        throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                    }

                    if ((aListInfo.exported != true)) {
                        throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                    }
                }

                // PushActivity has the same process and theme rules as GActivity but no exported
                // requirement.
                aList = context.getPackageManager().queryIntentActivities(new Intent(context, PushActivity.class), 0);
                if (aList == null || aList.size() == 0) {
                    throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                } else {
                    aListInfo = aList.get(0).activityInfo;
                    if ((aListInfo != null)) {
                        if (!(aListInfo.processName.endsWith(processSuffix))) {
                            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                        }

                        if ((aListInfo.theme != android.R.style.Theme_Translucent_NoTitleBar)) {
                            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                        }
                    }

                    aList = context.getPackageManager().queryBroadcastReceivers(new Intent(context, PushReceiver.class), 0);
                    if (aList == null || aList.size() == 0) {
                        throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                    } else {
                        try {
                            String[] required;
                            // An app that requests no permissions at all fails with its own
                            // message. A NameNotFoundException here skips the permission checks.
                            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);

                            if (pkgInfo != null) {
                                if ((required = pkgInfo.requestedPermissions) != null && required.length != 0) {
                                    List<String> required9 = Arrays.asList(required);
                                    if (!(required9.contains(XorStringDecoder._se_v1("").intern()))) {
                                        throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                                    }

                                    if (!(required9.contains(XorStringDecoder._se_v1("").intern()))) {
                                        throw new GetuiPushException(XorStringDecoder._se_v1("").intern());

                                    }

                                    if (!(required9.contains(XorStringDecoder._se_v1("").intern()))) {
                                        throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                                    }

                                    if (!(required9.contains(XorStringDecoder._se_v1("").intern()))) {
                                        throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                                    }

                                    if (!(required9.contains(XorStringDecoder._se_v1("").intern()))) {
                                        throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                                    }

                                    if (!(required9.contains(XorStringDecoder._se_v1("").intern()))) {
                                        throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                                    }

                                } else {
                                    throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                                }
                            }
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }

                        // PushComponentHelper.findServiceFor returns a pair-like value, and its
                        // first element is expected to be the ServiceInfo for the class, or null
                        // when the class is not found.
                        ServiceInfo pushServiceInfo = (ServiceInfo) PushComponentHelper.findServiceFor(context, PushService.class).first;

                        if (pushServiceInfo == null) {
                            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                        }

                        if (!(pushServiceInfo.processName.endsWith(processSuffix))) {
                            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                        }

                        if (!(pushServiceInfo.exported)) {
                            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                        }

                        // PushService must be exported and must not declare a permission.
                        if (!(TextUtils.isEmpty(pushServiceInfo.permission))) {
                            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                        }

                        // Only the presence of a GTIntentService entry is checked, not its process
                        // or export settings.
                        if (PushComponentHelper.findServiceFor(context, GTIntentService.class).first == null) {
                            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores 1 in the shared PushConfig.wifiState when the Wi-Fi network is connected or
     * connecting, and 0 otherwise, including when no Wi-Fi NetworkInfo exists. It does not matter
     * whether Wi-Fi is the active network.
     */
    public static void updateNetworkState() {
        NetworkInfo wifi = ((ConnectivityManager) PushConfig.appContext.getSystemService(XorStringDecoder._se_v1("").intern()))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State state = wifi == null ? null : wifi.getState();
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            PushConfig.wifiState = 1;
        } else {
            PushConfig.wifiState = 0;
        }
    }

    /**
     * True only when one specific meta-data key has a non-empty string value. Lookup failures give
     * false.
     */
    private static boolean hasConfiguredMetaData(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null
                        && !TextUtils.isEmpty(metaData.getString(XorStringDecoder._se_v1("").intern()))) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * True only when an active network exists and its state is CONNECTED. A missing
     * ConnectivityManager, no active network, a connecting state or any exception gives false.
     * Each outcome is written to DebugLog.
     */
    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) PushConfig.appContext.getSystemService(XorStringDecoder._se_v1("").intern());

            if (connectivityManager == null) {
                DebugLog.write(TAG + XorStringDecoder._se_v1("").intern());
                return false;
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                DebugLog.write(TAG + XorStringDecoder._se_v1("").intern() + networkInfo);
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    // The label starts with a default and is replaced for mobile or Wi-Fi
                    // networks. It is used only in the log line.
                    String type = XorStringDecoder._se_v1("").intern();
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        type = XorStringDecoder._se_v1("").intern();
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        type = XorStringDecoder._se_v1("").intern();
                    }

                    DebugLog.write(TAG + type + XorStringDecoder._se_v1("").intern());
                    return true;
                } else {
                    DebugLog.write(TAG + XorStringDecoder._se_v1("").intern());
                    return false;
                }
            }
        } catch (Throwable e) {
            DebugLog.write(TAG + XorStringDecoder._se_v1("").intern() + e.toString());
            return false;
        }
    }

    /**
     * True when the input contains any keyword from SdkConfig.keywordList as a substring. An empty
     * input, an empty list, the marker value or an error gives false.
     */
    public static boolean matchesKeyword(String paramString1) {
        try {
            if (!TextUtils.isEmpty(paramString1)
                    && !TextUtils.isEmpty(SdkConfig.keywordList)
                    && !XorStringDecoder._se_v1("").intern().equals(SdkConfig.keywordList)) {
                ArrayList<String> keywords = new ArrayList<String>();
                keywords.addAll(Arrays.asList(SdkConfig.keywordList.split(XorStringDecoder._se_v1("").intern())));

                if (!keywords.isEmpty()) {
                    for (String str : keywords) {
                        // contains is case-sensitive, so a keyword matches only with exactly the
                        // same letters.
                        if (paramString1.contains(str)) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    /**
     * True when the input starts with any configured prefix. An empty list or the marker value
     * gives false, and a null input throws inside the loop and is caught, which also gives false.
     */
    public static boolean matchesWhitelistPrefix(String paramString1) {
        try {
            if (!TextUtils.isEmpty(SdkConfig.prefixWhitelist) && !XorStringDecoder._se_v1("").intern().equals(SdkConfig.prefixWhitelist)) {
                List<String> prefixes = Arrays.asList(SdkConfig.prefixWhitelist.split(XorStringDecoder._se_v1("").intern()));

                if (!prefixes.isEmpty()) {
                    for (String prefix : prefixes) {
                        // startsWith is case-sensitive, so a prefix must match the beginning of
                        // the input exactly.
                        if (paramString1.startsWith(prefix)) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        } catch (Throwable ignored) {
        }

        return false;
    }
}
