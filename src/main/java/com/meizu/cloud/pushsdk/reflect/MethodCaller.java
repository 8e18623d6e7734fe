/*
 * Invokes a named method of the target class by reflection and reports the outcome in an
 * InvokeResult instead of throwing. When the argument count equals the configured parameter types,
 * the method is looked up by exact types. Otherwise the types come from the arguments' runtime
 * classes and are matched loosely, with boxing and subtypes allowed. Resolved methods go into a
 * static cache shared by all instances.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class MethodCaller {
    private static final HashMap<String, Method> methodCache = new HashMap<>();

    private final TargetClass target;
    private final String methodName;
    /**
     * Not final: invoke replaces it with types derived from the arguments, so later calls with the
     * same count take the exact-count path.
     */
    private Class<?>[] paramTypes;

    public MethodCaller(TargetClass target, String methodName, Class<?>... paramTypes) {
        this.target = target;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    // Placeholder parameter type that matches any declared parameter type
    public class NullArgument {
    }

    /**
     * Maps primitives to their wrappers so that, for example, a declared int parameter and an
     * Integer argument class compare equal; other classes and null pass through.
     */
    private Class<?> toBoxedType(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        if (clazz.isPrimitive()) {
            if (boolean.class == clazz) {
                return Boolean.class;
            } else if (int.class == clazz) {
                return Integer.class;
            } else if (long.class == clazz) {
                return Long.class;
            } else if (short.class == clazz) {
                return Short.class;
            } else if (byte.class == clazz) {
                return Byte.class;
            } else if (double.class == clazz) {
                return Double.class;
            } else if (float.class == clazz) {
                return Float.class;
            } else if (char.class == clazz) {
                return Character.class;
            } else if (void.class == clazz) {
                return Void.class;
            }
        }
        return clazz;
    }

    private Method findMethod() throws NoSuchMethodException, ClassNotFoundException {
        Class<?> clazz = target.getTargetClass();
        // Public methods, inherited ones included, are searched first, then methods declared on
        // the class itself, private ones included; the first match wins.
        Method[] methods = clazz.getMethods();
        for (Method method : methods) {
            if (matches(method, methodName, paramTypes)) {
                return method;
            }
        }
        methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            if (matches(method, methodName, paramTypes)) {
                return method;
            }
        }
        throw new NoSuchMethodException(XorStringDecoder._se_v1("").intern() + methodName
                + XorStringDecoder._se_v1("").intern() + Arrays.toString(paramTypes)
                + XorStringDecoder._se_v1("").intern() + clazz);
    }

    private boolean matches(Method method, String name, Class<?>[] paramTypes) {
        return method.getName().equals(name) && parametersMatch(method.getParameterTypes(),
                paramTypes);
    }

    private boolean parametersMatch(Class<?>[] target, Class<?>[] source) {
        if (target.length != source.length) {
            return false;
        }
        for (int i = 0; i < source.length; i++) {
            // Each requested type must be assignable to the declared one after boxing: declared
            // Object accepts String and declared int accepts Integer, but declared long rejects
            // Integer. NullArgument matches any position.
            if (source[i] != NullArgument.class && !(toBoxedType(target[i]).isAssignableFrom(
                    toBoxedType(source[i])))) {
                return false;
            }
        }
        return true;
    }

    private String cacheKey() throws ClassNotFoundException {
        // Parts are joined without separators, e.g. class a.B, method run and one int parameter
        // give a.Brunint.
        StringBuilder buffer = new StringBuilder(target.getTargetClass().getName());
        buffer.append(methodName);
        for (Class<?> p : paramTypes) {
            buffer.append(p.getName());
        }
        return buffer.toString();
    }

    @SuppressWarnings("unchecked")
    public <T> InvokeResult<T> invoke(Object handler, Object... args) {
        InvokeResult<T> result = new InvokeResult<>();
        try {
            String key = cacheKey();
            // Only when the counts agree is the cache read and getMethod used, which needs a
            // public method with exactly these types.
            Method method = paramTypes.length == args.length ? methodCache.get(key) : null;
            if (method == null) {
                if (paramTypes.length == args.length) {
                    method = target.getTargetClass().getMethod(methodName, paramTypes);
                } else {
                    // Derive the parameter types from the runtime argument types
                    if (args.length > 0) {
                        paramTypes = new Class[args.length];
                        for (int i = 0; i < args.length; i++) {
                            // A null argument makes getClass throw, and the catch turns that into
                            // an unsuccessful result.
                            paramTypes[i] = args[i].getClass();
                        }
                    }
                    key = cacheKey();
                    method = findMethod();
                }
                methodCache.put(key, method);
            }
            // Needed for non-public methods found through getDeclaredMethods.
            method.setAccessible(true);
            result.value = (T)method.invoke(handler, args);
            result.success = true;
        } catch (Exception e) {
            DebugLogger.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
        }
        return result;
    }

    public <T> InvokeResult<T> invoke(Object... args) {
        try {
            // Passes the target class as receiver, which Method.invoke ignores for static methods.
            return invoke(target.getTargetClass(), args);
        } catch (ClassNotFoundException e) {
            return new InvokeResult<>();
        }
    }
}
