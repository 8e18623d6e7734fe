package com.huawei.hms.framework.network.grs.http;

import com.huawei.hms.framework.network.grs.source.GrsDataSource;

/**
 * The GRS client's own source of data for a lookup.
 */
public class GrsHttpClient implements GrsDataSource {
}
