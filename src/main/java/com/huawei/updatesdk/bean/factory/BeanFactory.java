/*
 * Maps string keys to bean classes in a static table filled once when the class loads, then builds
 * a fresh instance of the class registered under a requested key.
 */
package com.huawei.updatesdk.bean.factory;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.base.bean.factory.model.Bean;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;
import com.huawei.updatesdk.service.appmgr.bean.AppUpgradeBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates bean instances from the classes registered under a key.
 */
public class BeanFactory {

    /**
     * A later put with an equal key replaces the earlier class.
     */
    private static final Map<String, Class> pool = new HashMap<>();

    static {
        pool.put(XorStringDecoder._se_v1("").intern(), AppUpgradeBean.class);
        pool.put(XorStringDecoder._se_v1("").intern(), AppInfoBean.class);
    }

    public static Bean create(String dataString)
            throws IllegalAccessException, InstantiationException {
        Class cls = pool.get(dataString);
        // A null or unregistered key finds no class, so the key is appended to the exception
        // message.
        if (cls == null) {
            throw new InstantiationException(
                    XorStringDecoder._se_v1("").intern() + dataString);
        }
        // This needs an accessible no-argument constructor, and the cast throws ClassCastException
        // if the class is not a Bean.
        return (Bean) cls.newInstance();
    }
}
