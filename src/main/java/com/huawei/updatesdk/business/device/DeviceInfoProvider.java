/*
 * Returns a new ProductInfo on every call; nothing is cached or shared.
 */
package com.huawei.updatesdk.business.device;

import com.huawei.updatesdk.device.DeviceInfoBase;
import com.huawei.updatesdk.device.ProductInfo;

public final class DeviceInfoProvider {
    public static DeviceInfoBase getDeviceInfo() {
        return new ProductInfo();
    }
}
