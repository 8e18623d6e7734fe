/*
 * Holds command 12's two ints, which load reads from a push bundle; both start at -1 and are
 * passed as fallbacks, so -1 is what a missing value leaves.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushBundle;
import com.vivo.push.PushCommand;

/** Command 12 with two ints (as {@code b.j}): the push service's version, major and minor. */
public final class VersionCommand extends PushCommand {
    private int major = -1;
    private int minor = -1;

    public VersionCommand() {
        super(12);
    }

    @Override
    public void load(PushBundle pushBundle) {
        this.major = pushBundle.getInt(XorStringDecoder._se_v1("").intern(), this.major);
        this.minor = pushBundle.getInt(XorStringDecoder._se_v1("").intern(), this.minor);
    }

    public int getMajor() {
        return this.major;
    }

    public int getMinor() {
        return this.minor;
    }
}
