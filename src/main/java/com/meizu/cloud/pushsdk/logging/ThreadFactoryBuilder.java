/*
 * Adds a fluent setName that forwards to setNameFormat and returns this builder.
 */
package com.meizu.cloud.pushsdk.logging;

import com.meizu.cloud.pushsdk.executor.NamedThreadFactory;

/** {@link NamedThreadFactory} under the name the logger uses. */
public class ThreadFactoryBuilder extends NamedThreadFactory {

    public ThreadFactoryBuilder setName(String name) {
        setNameFormat(name);
        return this;
    }
}
