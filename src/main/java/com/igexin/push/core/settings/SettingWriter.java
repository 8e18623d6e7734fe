/*
 * Static alias with no state of its own: getInstance hands back the PropertyFile singleton, and
 * the private constructor keeps the class from being instantiated.
 */
package com.igexin.push.core.settings;

import com.igexin.push.core.cache.PropertyFile;

/** The stored properties, under the name the command dispatcher uses. */
public final class SettingWriter {
    private SettingWriter() {
    }

    public static PropertyFile getInstance() {
        return PropertyFile.getInstance();
    }
}
