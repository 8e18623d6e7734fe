/*
 * Keeps one process-wide, ordered list of tag strings, reached through a holder class that creates
 * the store when it is first loaded. Adding a tag that is already present moves it to the end
 * instead of storing it twice. Removing drops one matching entry. Readers get a copy of the list,
 * so changes made later do not reach a copy they already hold.
 */
package com.vivo.push.tags;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.ArrayList;

public final class TagStore {
    private static String[] presetEntries = {XorStringDecoder._se_v1("")
            .intern(),
            XorStringDecoder._se_v1("")
            .intern(),
            XorStringDecoder._se_v1("")
            .intern(),
            XorStringDecoder._se_v1("")
            .intern()};
    private ArrayList<String> tags;

    private TagStore() {
        this.tags = null;
        this.tags = new ArrayList<String>();
    }

    public TagStore(byte b) {
        this();
    }

    public static TagStore getInstance() {
        return InstanceHolder.getInstance();
    }

    public final ArrayList<String> getTags() {
        return new ArrayList<String>(this.tags);
    }

    public final synchronized void addTags(java.util.List<String> added) {
        // Removing first and then appending keeps each tag once and moves re-added tags to the
        // end. For example, [a,b] plus [a,c] becomes [b] and then [b,a,c].
        this.tags.removeAll(added);
        this.tags.addAll(added);
    }

    public final synchronized void removeTag(String tag) {
        this.tags.remove(tag);
    }

    public final boolean hasTags() {
        if (this.tags == null || this.tags.size() == 0) {
            return false;
        }
        return true;
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which the JVM does once, so getInstance
         * never builds a second store.
         */
        private static TagStore instance = new TagStore((byte) 0);

        public static TagStore getInstance() {
            return instance;
        }
    }
}
