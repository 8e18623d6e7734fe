package com.huawei.hms.framework.network.grs.local.model;

/**
 * The {@link ServiceEntry} of KeyedGrsConfigParser.
 */
public class KeyedServiceEntry extends ServiceEntry {
}
