/*
 * createIdentifierListener loads a listener interface by name and returns a dynamic proxy. The
 * proxy maps both callback shapes to onSupport, which reads getOAID through call and reports to
 * the getter. The class keeps no state between calls.
 */
package oaid.sdk.gid.core.source.mdid;

import com.xx.commom.gid.IGetter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import oaid.sdk.gid.core.OaidException;

/**
 * Builds, by reflection, the MDID SDK's identifier listener, which hands the OAID on to an IGetter.
 * Older SDKs call OnSupport(boolean, IdSupplier), newer ones onSupport(IdSupplier).
 */
public abstract class ListenerProxyBase {

    public Object createIdentifierListener(final IGetter getter, String ifaceName, ClassLoader loader) {
        try {
            // Passing true runs the interface's static initializers. A missing class leads to the
            // null return below, so callers must handle null.
            Class<?> listenerClass = Class.forName(ifaceName, true, loader);
            return Proxy.newProxyInstance(loader, new Class[]{listenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // Object methods such as hashCode or toString run on the handler itself, never
                    // back through the proxy, which would recurse.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    if ("OnSupport".equals(method.getName()) && args != null && args.length == 2) {
                        onSupport(getter, (Boolean) args[0], args[1]);
                    } else if ("onSupport".equals(method.getName()) && args != null && args.length == 1) {
                        // The newer shape carries only the supplier. A null or non-Boolean
                        // isSupported result counts as unsupported through Boolean.TRUE.equals.
                        Object supported = call(args[0], "isSupported");
                        onSupport(getter, Boolean.TRUE.equals(supported), args[0]);
                    }
                    // Other listener methods are ignored; null is the result for every call.
                    return null;
                }
            });
        } catch (ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * With supported false, getOAID is never called and the fail message is "oaid is not
     * supported". With supported true and an OAID of "" or null, the message is "oaid is empty".
     */
    private void onSupport(IGetter getter, boolean supported, Object supplier) {
        if (getter == null) {
            return;
        }
        Object oaid = supported ? call(supplier, "getOAID") : null;
        if (oaid instanceof String && ((String) oaid).length() > 0) {
            getter.onOAUIDGetSuccess((String) oaid);
        } else {
            getter.onOAUIDGetFail(new OaidException(supported ? "oaid is empty" : "oaid is not supported"));
        }
    }

    /**
     * Looks up a public no-argument method on the runtime class. Any failure, including an
     * exception thrown inside the method, becomes null.
     */
    private static Object call(Object target, String name) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(name);
            // Lets a public method declared on a non-public class be invoked.
            method.setAccessible(true);
            return method.invoke(target);
        } catch (Exception e) {
            return null;
        }
    }
}
