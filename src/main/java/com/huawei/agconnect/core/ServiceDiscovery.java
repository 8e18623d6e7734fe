/*
 * A service that exists only as a manifest entry; binding to it yields no binder.
 */
package com.huawei.agconnect.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Declared in the manifest only to carry the service modules' meta-data; it is never bound.
public class ServiceDiscovery extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
