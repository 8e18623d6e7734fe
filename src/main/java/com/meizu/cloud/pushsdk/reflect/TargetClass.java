/*
 * Names a class for reflection and resolves it with Class.forName only when getTargetClass is
 * first called. method returns a MethodCaller bound to this target, a name and parameter types, so
 * lookups can be chained from the class name.
 */
package com.meizu.cloud.pushsdk.reflect;

/** A class reached by reflection, by name; the class is loaded when it is first needed. */
public class TargetClass {
    private final String className;
    /**
     * Cached after the first successful load; a name that can't be found is looked up again on
     * every call.
     */
    private Class<?> targetClass;

    private TargetClass(String className) {
        this.className = className;
    }

    public static TargetClass of(String className) {
        return new TargetClass(className);
    }

    public MethodCaller method(String name, Class<?>... paramTypes) {
        return new MethodCaller(this, name, paramTypes);
    }

    public Class<?> getTargetClass() throws ClassNotFoundException {
        // Not synchronized: two threads may both load the class, and each gets the same Class
        // object.
        if (targetClass == null) {
            targetClass = Class.forName(className);
        }
        return targetClass;
    }
}
