/*
 * A Logger that can also tell callers whether it is enabled.
 */
package com.igexin.base.storage;

import com.igexin.base.api.Logger;

public interface SwitchableLogger extends Logger {
    boolean isEnabled();
}
