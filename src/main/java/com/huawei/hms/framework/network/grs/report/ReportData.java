/*
 * A report record built on the analytics base data, whose constructor stores two fixed key-value
 * entries through put, so every new instance starts with those entries.
 */
package com.huawei.hms.framework.network.grs.report;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

/**
 * 数据上报类
 */
public class ReportData extends HianalyticsBaseData {
    public static final String TAG = HianalyticsBaseData.class.getSimpleName();

    public ReportData() {
        put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    }
}
