package com.meizu.cloud.pushsdk.base.params;

import com.meizu.cloud.pushsdk.common.params.ParamMap;

/** {@link ParamMap} under the name the stats report uses. */
public class ReportParams extends ParamMap {
}
