package com.huawei.hms.framework.network.grs.source;

/**
 * Where a country lookup may take its data from.
 */
public interface GrsDataSource {
}
