/*
 * Reaches the current MDID SDK through reflection, loading its classes with the context's class
 * loader. isSupported checks that MdidSdkHelper declares InitSdk taking a Context, a boolean and
 * the listener interface from the interfaces package. requestOaid constructs the helper, wraps the
 * getter in a listener proxy from the base class and invokes InitSdk. Reflective failures and four
 * known error codes are reported to the getter through onOAUIDGetFail.
 */
package oaid.sdk.gid.core.source.mdid;

import android.content.Context;

import com.xx.commom.gid.IGetter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oaid.sdk.gid.core.OaidException;
import oaid.sdk.gid.core.OaidSource;

public class MdidSdkLoader extends ListenerProxyBase implements OaidSource {

    public ClassLoader classLoader;
    public Context context;

    /**
     * The context must be non-null, since its class loader is read at once.
     */
    public MdidSdkLoader(Context context) {
        this.context = context;
        classLoader = context.getClassLoader();
    }

    @Override
    public void requestOaid(IGetter getter) {
        int retCode = 0;
        try {
            // Passing true initializes each class as it loads, and this.classLoader lets the
            // lookup find SDK classes packaged with the app.
            Class<?> idInterface = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener", true, this.classLoader);
            Class<?> sdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper", true, this.classLoader);
            if (sdkHelperClass != null && idInterface != null) {
                // Unlike the legacy loader, this helper is built with its no-argument constructor.
                Object sdkHelperInstance = sdkHelperClass.getConstructor().newInstance();
                // The method is looked up before the listener is built, so a signature mismatch
                // fails before any proxy exists.
                Method initSdkMethod = sdkHelperClass.getDeclaredMethod("InitSdk", new Class[]{android.content.Context.class, boolean.class, idInterface});
                Object obj = createIdentifierListener(getter, "com.bun.miitmdid.interfaces.IIdentifierListener",
                        this.classLoader);
                if (null != obj) {
                    // The return value is unboxed into retCode; codes outside the four checked
                    // below, including 0, bring no callback from this method.
                    retCode = (Integer) initSdkMethod.invoke(sdkHelperInstance, new Object[]{this.context, true, obj});
                    String.valueOf(retCode);
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append("not found IdentifierListener ");
                    builder.append("InitSdk");
                    builder.append(" function");
                    String.valueOf(builder);
                    retCode = 1008615;
                }
            }else {
                retCode = 1008615;
            }
        } catch (ClassNotFoundException e) {
            e.getMessage();
            retCode = 1008615;
        } catch (InstantiationException e) {
            e.getMessage();
            retCode = 1008615;
        } catch (InvocationTargetException e) {
            e.getMessage();
            retCode = 1008615;
        } catch (NoSuchMethodException e) {
            e.getMessage();
            retCode = 1008615;
        } catch (IllegalAccessException e) {
            e.getMessage();
            retCode = 1008615;
        }
        // These codes mean the SDK could not deliver an id
        if (retCode == 1008612 || retCode == 1008613 ||
                retCode == 1008611 || retCode == 1008615) {
            // A null getter gets no callback, so failures go unreported.
            if (null != getter) {
                getter.onOAUIDGetFail(new OaidException("get oauid error code:" + retCode));
            }
        }
    }

    @Override
    public boolean isSupported() {
        boolean support = false;
        try {
            // Only checks that the classes and the method resolve; unlike the legacy loader, it
            // runs no library initialization.
            Class<?> idInterface = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener", true, this.classLoader);
            Class<?> sdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper", true, this.classLoader);
            if (sdkHelperClass != null && idInterface != null) {
                Method test = sdkHelperClass.getDeclaredMethod("InitSdk",
                        new Class[]{android.content.Context.class, boolean.class, idInterface});
                if (test != null) {
                    support = true;
                }
            }
        } catch (ClassNotFoundException e) {
            e.getMessage();
        } catch (NoSuchMethodException e) {
            e.getMessage();
        }
        return support;
    }

}
