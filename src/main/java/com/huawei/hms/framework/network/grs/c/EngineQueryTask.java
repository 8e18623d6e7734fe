/*
 * Wraps one call to GrsRequestEngine.queryServer as a Callable so it can be submitted to an
 * executor. The engine, executor, service name and preferences are captured at construction and
 * passed through unchanged, and the engine's response becomes the task's result.
 */
package com.huawei.hms.framework.network.grs.c;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Runs the engine's query of its server URLs.
 */
public class EngineQueryTask implements Callable<EngineResponse> {
    private final GrsRequestEngine engine;

    private final ExecutorService executor;

    private final String serviceName;

    private final com.huawei.hms.framework.network.grs.a.RequestPreferences requestParams;

    public EngineQueryTask(GrsRequestEngine engine, ExecutorService executor, String serviceName,
        com.huawei.hms.framework.network.grs.a.RequestPreferences requestParams) {
        this.engine = engine;
        this.executor = executor;
        this.serviceName = serviceName;
        this.requestParams = requestParams;
    }

    @Override
    public EngineResponse call() {
        return GrsRequestEngine.queryServer(engine, executor, serviceName, requestParams);
    }
}
