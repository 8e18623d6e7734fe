/*
 * Turns a flat string map of remote configuration into DimManager settings. Creating the singleton
 * in SingletonHolder runs the private constructor, which asks HttpHelper.fetchByCallback for
 * configuration and applies the map that call returns. It applies the fetched map again when the
 * callback's onComplete fires. applyConfig reads up to five keys: entries of the first two are
 * second counts stored as milliseconds, entries of the third are integers stored as parsed, and
 * the last two values are stored unchanged. expandKeys widens each entry name into one or more DIM
 * keys.
 */
package com.getui.gtc.config2;

import apkmanager.stringen.v1.H0340455e;

import com.getui.gtc.log.GtcLog;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.net.ConfigCallback;
import com.getui.gtc.net.HttpHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, since applyConfig is static; every construction, through SingletonHolder or the
 * public byte constructor, starts its own fetch and apply.
 */
public final class DimConfigApplier {

    /**
     * applyConfig runs twice per construction: first on the map fetchByCallback returns, then on
     * the fetched map handed to onComplete.
     */
    private DimConfigApplier() {
        applyConfig(HttpHelper.fetchByCallback(new ConfigCallback() {
            @Override
            public final void onSuccess(String message) {
            }

            @Override
            public final void onComplete(Map<String, String> cached, Map<String, String> fetched) {
                DimConfigApplier.applyConfig(fetched);
            }
        }));
    }

    /**
     * Sections run in a fixed order, each in its own try block, so a parse error in one section is
     * logged and stops only the rest of that section. Entries already set before the failing entry
     * stay set, and the later sections still run.
     */
    public static void applyConfig(Map<String, String> map) {
        // The key strings are built before the null check, so they are computed even when the
        // method returns at once.
        String secondDimKey = H0340455e._se_v1("").intern();
        String firstDimKey = H0340455e._se_v1("").intern();
        String secondValueKey = H0340455e._se_v1("").intern();
        String firstValueKey = H0340455e._se_v1("").intern();
        String intValuesKey = H0340455e._se_v1("").intern();
        String secondSecondsKey = H0340455e._se_v1("").intern();
        String firstSecondsKey = H0340455e._se_v1("").intern();
        String entrySeparator = H0340455e._se_v1("").intern();
        String valueSeparator = H0340455e._se_v1("").intern();
        // A null or empty map sets nothing.
        if (map == null || map.size() <= 0) {
            return;
        }
        // Values of this entry are multiplied by 1000 before being stored
        try {
            if (map.containsKey(firstSecondsKey)) {
                // String.split treats entrySeparator as a regular expression, and trailing empty
                // pieces are dropped, so a separator at the end of the value adds no entry.
                String[] entries = map.get(firstSecondsKey).split(entrySeparator);
                for (String entry : entries) {
                    String dimGroup = H0340455e._se_v1("").intern();
                    // An entry is either a name and a number joined by valueSeparator, or a bare
                    // number stored under dimGroup as both group and key.
                    if (entry.contains(valueSeparator)) {
                        String[] parts = entry.split(valueSeparator);
                        // A name that expandKeys does not recognise yields an empty list, so that
                        // entry sets nothing and raises no error.
                        List<String> keys = expandKeys(parts[0]);
                        // Pieces after parts[1] are ignored. If the entry ends with the separator,
                        // split drops the empty piece, parts[1] throws, and the remaining entries
                        // of this section are skipped.
                        long seconds = Long.parseLong(parts[1]);
                        for (String key : keys) {
                            // Example: a number of 30 is stored as "30000" under every expanded
                            // key. Multiplication is plain long arithmetic, so counts above
                            // Long.MAX_VALUE / 1000 wrap around without an error.
                            DimManager.getInstance().set(dimGroup, key, String.valueOf(seconds * 1000L));
                        }
                    } else {
                        // A bare "5" is stored as "5000"; a non-numeric bare entry throws and ends
                        // this section.
                        long seconds = Long.parseLong(entry);
                        DimManager.getInstance().set(dimGroup, dimGroup, String.valueOf(seconds * 1000L));
                    }
                }
            }
        } catch (Throwable th) {
            GtcLog.warn(th);
        }
        // Values of this entry are multiplied by 1000 before being stored
        try {
            if (map.containsKey(secondSecondsKey)) {
                String[] entries = map.get(secondSecondsKey).split(entrySeparator);
                for (String entry : entries) {
                    String dimGroup = H0340455e._se_v1("").intern();
                    if (entry.contains(valueSeparator)) {
                        String[] parts = entry.split(valueSeparator);
                        List<String> keys = expandKeys(parts[0]);
                        long seconds = Long.parseLong(parts[1]);
                        for (String key : keys) {
                            DimManager.getInstance().set(dimGroup, key, String.valueOf(seconds * 1000L));
                        }
                    } else {
                        long seconds = Long.parseLong(entry);
                        DimManager.getInstance().set(dimGroup, dimGroup, String.valueOf(seconds * 1000L));
                    }
                }
            }
        } catch (Throwable th) {
            GtcLog.warn(th);
        }
        // Integer entries are stored without scaling.
        try {
            if (map.containsKey(intValuesKey)) {
                String[] entries = map.get(intValuesKey).split(entrySeparator);
                for (String entry : entries) {
                    String dimGroup = H0340455e._se_v1("").intern();
                    if (entry.contains(valueSeparator)) {
                        String[] parts = entry.split(valueSeparator);
                        List<String> keys = expandKeys(parts[0]);
                        // Integer.parseInt rejects values outside the int range, so a number such
                        // as 3000000000 throws and ends this section. Reformatting with
                        // String.valueOf normalises the text, for example "+007" is stored as "7".
                        int value = Integer.parseInt(parts[1]);
                        for (String key : keys) {
                            DimManager.getInstance().set(dimGroup, key, String.valueOf(value));
                        }
                    } else {
                        // Bare integer entries use dimGroup as both group and key, as in the
                        // seconds sections.
                        int value = Integer.parseInt(entry);
                        DimManager.getInstance().set(dimGroup, dimGroup, String.valueOf(value));
                    }
                }
            }
        } catch (Throwable th) {
            GtcLog.warn(th);
        }
        try {
            if (map.containsKey(firstValueKey)) {
                // The value is passed on exactly as received, with no splitting or parsing.
                String value = map.get(firstValueKey);
                // The same string serves as both group and key.
                DimManager.getInstance().set(firstDimKey, firstDimKey, value);
            }
        } catch (Throwable th) {
            GtcLog.warn(th);
        }
        try {
            if (map.containsKey(secondValueKey)) {
                String value = map.get(secondValueKey);
                // Same verbatim handling as the previous section, under a different key.
                DimManager.getInstance().set(secondDimKey, secondDimKey, value);
            }
        } catch (Throwable th) {
            GtcLog.warn(th);
        }
    }

    // Maps a short key from the config to the DIM keys it stands for
    private static List<String> expandKeys(String str) {
        // Stays empty when the name matches nothing, which callers turn into a no-op.
        List<String> arrayList = new ArrayList<>();
        // 65535 marks "no match"; it lies outside the case labels 0 to 24 of the second switch, so
        // an unmatched name adds nothing.
        char c = 65535;
        // The first switch narrows by str.hashCode(), and each branch confirms the name with
        // equals, so two names sharing a hash are still told apart. A hash match whose equals
        // check fails leaves c at 65535.
        switch (str.hashCode()) {
            case -2067590209:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 0;
                    break;
                }
                break;
            case -1969347631:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 1;
                    break;
                }
                break;
            case -1340280539:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 2;
                    break;
                }
                break;
            case -57967328:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 3;
                    break;
                }
                break;
            case 3367:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 4;
                    break;
                }
                break;
            case 107855:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 5;
                    break;
                }
                break;
            case 113104:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 6;
                    break;
                }
                break;
            case 114381:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 7;
                    break;
                }
                break;
            case 3049826:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 8;
                    break;
                }
                break;
            case 3236040:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 9;
                    break;
                }
                break;
            case 3236474:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 10;
                    break;
                }
                break;
            case 3403373:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 11;
                    break;
                }
                break;
            case 34872228:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 12;
                    break;
                }
                break;
            case 93997959:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = '\r';
                    break;
                }
                break;
            case 100017508:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 14;
                    break;
                }
                break;
            case 104069929:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 15;
                    break;
                }
                break;
            case 312410100:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 16;
                    break;
                }
                break;
            case 343836312:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 17;
                    break;
                }
                break;
            case 440309782:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 18;
                    break;
                }
                break;
            case 554360568:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 19;
                    break;
                }
                break;
            case 722989291:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 20;
                    break;
                }
                break;
            case 786283638:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 21;
                    break;
                }
                break;
            case 1400869784:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 22;
                    break;
                }
                break;
            case 1843485230:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 23;
                    break;
                }
                break;
            case 2143468284:
                if (str.equals(H0340455e._se_v1("").intern())) {
                    c = 24;
                    break;
                }
                break;
        }
        // Each index adds its own fixed set of DIM keys: most add one, indices 4, 5 and 8 add two,
        // and 9, 10 and 14 add three.
        switch (c) {
            case 0:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 1:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 2:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 3:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 4:
                arrayList.add(H0340455e._se_v1("").intern());
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 5:
                arrayList.add(H0340455e._se_v1("").intern());
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 6:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 7:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 8:
                arrayList.add(H0340455e._se_v1("").intern());
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 9:
                arrayList.add(H0340455e._se_v1("").intern());
                arrayList.add(H0340455e._se_v1("").intern());
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            // The char literals '\n', '\f' and '\r' equal 10, 12 and 13, so these labels follow
            // the same numeric order as the rest.
            case '\n':
                arrayList.add(H0340455e._se_v1("").intern());
                arrayList.add(H0340455e._se_v1("").intern());
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 11:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case '\f':
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case '\r':
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 14:
                arrayList.add(H0340455e._se_v1("").intern());
                arrayList.add(H0340455e._se_v1("").intern());
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 15:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 16:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 17:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 18:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 19:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 20:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 21:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 22:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 23:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
            case 24:
                arrayList.add(H0340455e._se_v1("").intern());
                break;
        }
        // A fresh list is returned on every call, so callers may iterate it without affecting
        // other calls.
        return arrayList;
    }

    /**
     * Delegates to the private constructor, so this public path also starts a fetch;
     * SingletonHolder uses it to create its instance.
     */
    public DimConfigApplier(byte b) {
        this();
    }

    public static final class SingletonHolder {
        /**
         * The JVM initialises this holder class once, on its first use, so the shared instance and
         * its fetch are created only then and not when DimConfigApplier is loaded.
         */
        private static final DimConfigApplier INSTANCE = new DimConfigApplier((byte) 0);

        /**
         * Every call returns the same instance; only the first call triggers construction.
         */
        public static DimConfigApplier getInstance() {
            return INSTANCE;
        }
    }
}
