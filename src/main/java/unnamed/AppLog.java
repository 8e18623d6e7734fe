/*
 * A single shared logger, instance, that hands LogAdaptor an encoded tag string and the value 1.
 */
package unnamed;

import apkmanager.stringen.v1.H0340455e;

import com.huawei.appgallery.log.LogAdaptor;

public class AppLog extends LogAdaptor {

    public static final AppLog instance = new AppLog();

    public AppLog() {
        super(H0340455e._se_v1("").intern(), 1);
    }
}
