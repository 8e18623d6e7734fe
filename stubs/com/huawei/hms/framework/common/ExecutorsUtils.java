package com.huawei.hms.framework.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the HMS network-common SDK's ExecutorsUtils: a cached pool whose threads carry the given name.
 */
public class ExecutorsUtils {
    public static ExecutorService newCachedThreadPool(String name) {
        return Executors.newCachedThreadPool(runnable -> new Thread(runnable, name));
    }
}
