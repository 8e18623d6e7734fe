/*
 * Bridges objects and interfaces through reflection in both directions. createInterfaceProxy turns
 * a handler into a java.lang.reflect.Proxy of one interface. toInvocationHandler turns an object
 * into a handler that forwards each call by method name and parameter types. Used together, they
 * let an object whose class doesn't implement an interface stand in for it.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** Crosses the boundary to the WebView provider: interfaces over invocation handlers, and objects as handlers. */
public final class ReflectionBridge {
    private ReflectionBridge() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T createInterfaceProxy(Class<T> type, InvocationHandler handler) {
        // The proxy is defined in the interface's own class loader and implements only that one
        // interface.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    /** A handler that calls the method of the same name and parameter types on the object. */
    public static InvocationHandler toInvocationHandler(Object target) {
        return new ObjectHandler(target);
    }

    static final class ObjectHandler implements InvocationHandler {
        final Object target;

        ObjectHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // getMethod finds only public methods, inherited ones included; a missing match throws
            // NoSuchMethodException, and the target's own exceptions arrive wrapped in
            // InvocationTargetException.
            return target.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(target, args);
        }
    }
}
