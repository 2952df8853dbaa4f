/*
 * Reaches an older MDID SDK only through reflection, so nothing here needs that SDK at compile
 * time. isSdkAvailable probes for MdidSdkHelper.InitSdk taking a Context, a boolean and the legacy
 * listener interface, and on success also runs JLibrary.InitEntry. requestOaid builds the helper,
 * wraps the caller's getter in a listener proxy from the base class and calls InitSdk with it. Any
 * reflective failure, or one of four known error codes, becomes an onOAUIDGetFail callback. Both
 * paths share the context and class loader set in the constructor.
 */
package oaid.sdk.gid.core.source.mdid;

import android.content.Context;

import com.xx.commom.gid.IGetter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oaid.sdk.gid.core.OaidException;
import oaid.sdk.gid.core.OaidSource;

public class LegacyMdidSdkLoader extends ListenerProxyBase implements OaidSource {

    /**
     * Taken from the context and handed to createIdentifierListener; the Class.forName lookups in
     * this class use the loader of this class instead.
     */
    public ClassLoader classLoader;
    public Context context;

    /**
     * The context must be non-null, since its class loader is read at once.
     */
    public LegacyMdidSdkLoader(Context context) {
        this.context = context;
        classLoader = context.getClassLoader();
    }

    @Override
    public void requestOaid(IGetter getter) {
        // Stays 0 unless InitSdk returns a code or a step fails; 0 and any code outside the four
        // checked below lead to no failure callback.
        int retCode = 0;
        try {
            Class<?> idInterface = Class.forName("com.bun.supplier.IIdentifierListener");
            Class<?> sdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");

            // The legacy helper is built with a single boolean argument, passed as true below.
            Constructor<?> constructor = sdkHelperClass.getConstructor(new Class[]{boolean.class});
            if (constructor != null) {
                Object sdkHelperObj = constructor.newInstance(new Object[]{true});
                if (null != sdkHelperObj) {
                    // The signature must match exactly, with the legacy listener interface as
                    // third parameter, or NoSuchMethodException sends control to the catch below.
                    Method InitSdk = sdkHelperClass.getDeclaredMethod("InitSdk", new Class[]{android.content.Context.class, boolean.class, idInterface});
                    if (InitSdk == null) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("not found MdidSdk ");
                        builder.append("InitSdk");
                        builder.append(" function");
                        String.valueOf(builder);
                        retCode = 1008615;
                    } else {
                        // The interface name given here must be the same one used to look up
                        // InitSdk, so the proxy fits the third parameter of that method.
                        Object obj = createIdentifierListener(getter, "com.bun.supplier.IIdentifierListener",
                                this.classLoader);
                        if (null != obj) {
                            // The SDK's return value is unboxed into retCode; for example a return
                            // of 1008612 makes the check below report a failure.
                            retCode = (Integer) InitSdk.invoke(sdkHelperObj, new Object[]{this.context, true, obj});
                            String.valueOf(retCode);
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append("not found IdentifierListener ");
                            builder.append("InitSdk");
                            builder.append(" function");
                            String.valueOf(builder);
                            retCode = 1008615;
                        }
                    }
                } else {
                    retCode = 1008615;
                }
            } else {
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
        if (retCode == 1008612 || retCode == 1008613 || retCode == 1008611 || retCode ==
                1008615) {
            // A null getter gets no callback, so failures go unreported.
            if (null != getter) {
                // Example: a missing SDK class leads to the message "get oauid error
                // code:1008615".
                getter.onOAUIDGetFail(new OaidException("get oauid error code:" + retCode));
            }
        }
        String.valueOf(retCode);
    }

    @Override
    public boolean isSupported() {
        // Goes through isSdkAvailable, so a successful check also runs JLibrary initialization.
        return isSdkAvailable();
    }

    /**
     * Checks that the legacy SDK offers InitSdk and, if so, initializes its native library.
     */
    public final boolean isSdkAvailable() {
        // True only when both classes load and InitSdk with the exact three-parameter signature
        // exists.
        boolean support = false;
        try {
            Class<?> idInterface = Class.forName("com.bun.supplier.IIdentifierListener");
            Class<?> sdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method InitSdk = sdkHelperClass.getDeclaredMethod("InitSdk", new Class[]{android.content.Context.class, boolean.class, idInterface});
            if (InitSdk == null) {

                StringBuilder builder = new StringBuilder();
                builder.append("not found MdidSdk ");
                builder.append("InitSdk");
                builder.append(" function");
                String.valueOf(builder);
            }else {
                support = true;
                // Each successful probe runs JLibrary.InitEntry, so calling this method or
                // isSupported more than once repeats that initialization.
                initJLibrary();
            }
        } catch (ClassNotFoundException e) {
            e.getMessage();
        } catch (NoSuchMethodException e) {
            e.getMessage();
        }

        return support;
    }

    /**
     * Builds JLibrary with its no-argument constructor and calls InitEntry with the stored
     * context; every checked reflective failure is swallowed, so the caller cannot tell whether
     * initialization ran.
     */
    public final void initJLibrary() {
        try {
            Class<?> jLibrary = Class.forName("com.bun.miitmdid.core.JLibrary");
            Method InitEntry = jLibrary.getDeclaredMethod("InitEntry", Context.class);
            Object jLibraryInstance = jLibrary.getConstructor().newInstance();
            InitEntry.invoke(jLibraryInstance, context);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // JLibrary is absent in this SDK version
        } catch (IllegalAccessException e) {
            e.getMessage();
        } catch (InstantiationException e) {
            e.getMessage();
        } catch (InvocationTargetException e) {
            e.getMessage();
        }
    }
}
