package com.huawei.hms.framework.network.grs.local.model;

/**
 * The {@link ServiceDetail} of KeyedGrsConfigParser.
 */
public class KeyedServiceDetail extends ServiceDetail {
}
