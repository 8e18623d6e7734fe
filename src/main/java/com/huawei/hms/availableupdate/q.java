package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;

// BaseUpdateDialog under short names; d() hands the page on (detached), a() gives it up (changed).
public abstract class q extends BaseUpdateDialog {
    public Activity e() {
        return getActivity();
    }

    public int f() {
        return getDialogTheme();
    }

    public abstract AlertDialog g();

    @Override
    public AlertDialog createDialog() {
        return g();
    }

    public void d() {
        bridge.onSubPageDetached(this);
    }

    public void a() {
        bridge.onSubPageChanged(this);
    }
}
