package com.huawei.hms.framework.network.grs.b;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.parser.ServiceList;

/**
 * The request engine's name for {@link ServiceList}: also gives the loaded config itself.
 */
public class b extends ServiceList {
    private final a loader;

    public b(String packageName, a loader) {
        super(packageName, loader);
        this.loader = loader;
    }

    public static b a(String packageName, GrsBaseInfo baseInfo) {
        ServiceList list = getServiceList(packageName, baseInfo);
        return list instanceof b ? (b) list : null;
    }

    public com.huawei.hms.framework.network.grs.local.model.a a() {
        return loader.a;
    }
}
