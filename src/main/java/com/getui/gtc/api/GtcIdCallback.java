/*
 * A Binder interface that carries id results. Stub makes each subclass its own binder, so a local
 * callback can be passed wherever an IBinder is expected.
 */
package com.getui.gtc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Told the client id once it is known, and again when the server gives another. */
public interface GtcIdCallback extends IInterface {
    void onSuccess(String id) throws RemoteException;

    void onFailure(String error) throws RemoteException;

    abstract class Stub extends Binder implements GtcIdCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
