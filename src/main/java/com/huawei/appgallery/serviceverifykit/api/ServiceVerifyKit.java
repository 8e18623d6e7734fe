/*
 * Collects the settings for one verification through Builder, then hands them all to
 * ComponentVerifier and picks a winner from its results. Trusted signatures pile up per package,
 * and each such package gets a default priority of 0. The intent and component type say what kind
 * of component to look for. The winner is found by sorting the verifier's results on several
 * scores, highest first.
 */
package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ComponentVerifier;
import unnamed.VerifyResult;

/** Finds the installed app that offers a component and is signed by a trusted party. */
public class ServiceVerifyKit {

    /** A meta-data rule: the key, and the value it must have. */
    public static final class MetaDataRule {
        private final String key;
        private final String value;

        public MetaDataRule(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A mutable collector used for one lookup; nothing is checked until getVerifiedPackage runs,
     * and that call needs context and intent set first.
     */
    public static final class Builder {
        public enum ComponentType {
            ACTIVITY,
            SERVICE,
            BROADCAST
        }

        private Context context;
        private Intent intent;
        private ComponentType componentType;
        /**
         * Starts empty so getVerifiedPackage works without setTrustedList; setTrustedList replaces
         * it with the caller's list, not a copy.
         */
        private List<String> trustedList = new ArrayList<>();
        /**
         * Maps each package name to every hash added for it, in the order added.
         */
        private final Map<String, String[]> signatures = new HashMap<>();
        /**
         * Every package with a signature gets priority 0 here, and no Builder method sets any
         * other value.
         */
        private final Map<String, Integer> priorities = new HashMap<>();

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setIntent(Intent intent, ComponentType componentType) {
            this.intent = intent;
            this.componentType = componentType;
            return this;
        }

        public Builder setTrustedList(List<String> trustedList) {
            this.trustedList = trustedList;
            return this;
        }

        /** Trusts a signing-certificate hash for a package. */
        public Builder addSignature(String packageName, String signatureHash) {
            String[] known = signatures.get(packageName);
            // Grows the array by one slot. The first hash for a package gives a one-slot array; a
            // second gives a copy of length 2 with the new hash last. Adding the same hash twice
            // stores it twice.
            String[] hashes = known == null ? new String[1] : java.util.Arrays.copyOf(known, known.length + 1);
            hashes[hashes.length - 1] = signatureHash;
            signatures.put(packageName, hashes);
            // putIfAbsent keeps an existing priority, so repeat calls for a package never reset
            // it.
            priorities.putIfAbsent(packageName, 0);
            return this;
        }

        /** The package of the best verified app, or null when none is verified. */
        public String getVerifiedPackage() {
            ComponentVerifier verifier = new ComponentVerifier(context);
            // intent is dereferenced here, so a Builder without setIntent throws
            // NullPointerException.
            verifier.configure(intent.getAction(), XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(), signatures, priorities, 0, trustedList,
                    new ArrayList<>(), 0, XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(),
                    intent, componentType);
            List<VerifyResult> results = verifier.getVerifiedPackages();
            // Null and empty results both mean that no app passed verification.
            if (results == null || results.isEmpty()) {
                return null;
            }
            // inTrustedList is compared first, and each later score only breaks ties; reversing
            // puts the largest values first. Example: two results tied on inTrustedList and
            // ruleResult, with channelScore 2 and 1, sort with the 2 first, whatever their
            // listMatched or priority.
            results.sort(Comparator.<VerifyResult>comparingInt(r -> r.inTrustedList)
                    .thenComparingInt(r -> r.ruleResult)
                    .thenComparingInt(r -> r.channelScore)
                    .thenComparingInt(r -> r.listMatched)
                    .thenComparingInt(r -> r.priority)
                    .reversed());
            // The verifier's list is sorted in place before the top entry is read. Entries tied on
            // every score keep their order, since List.sort is stable.
            return results.get(0).packageName;
        }
    }
}
