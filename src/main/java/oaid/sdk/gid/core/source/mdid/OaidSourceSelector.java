/*
 * Picks one OAID source in the constructor and forwards every request and support check to it. The
 * choice is made once and never revisited.
 */
package oaid.sdk.gid.core.source.mdid;

import android.content.Context;

import com.xx.commom.gid.IGetter;

import oaid.sdk.gid.core.OaidSource;
import oaid.sdk.gid.core.source.NoOpOaidSource;

public class OaidSourceSelector implements OaidSource {
    public final Context context;
    public OaidSource source;

    public OaidSourceSelector(Context context) {
        this.context = context;
        // Probing happens here, so constructing the selector may run the legacy SDK's JLibrary
        // initialization.
        source =createSource();

    }
    @Override
    public void requestOaid(IGetter getter) {
        if (context == null){
            return;
        }
        // A null getter returns quietly, so no source is asked and nothing is reported.
        if (getter == null){
            return;
        }
        source.requestOaid(getter);
    }

    @Override
    public boolean isSupported() {
        if (context == null){
            return false;
        }
        // Delegates, so the chosen loader runs its own check again on each call.
        return source.isSupported();
    }

    /**
     * Prefers the current MDID SDK, then the legacy one, else a source that does nothing.
     */
    public final OaidSource createSource() {
        OaidSource result = null;
        MdidSdkLoader mdidSdkLoader = new MdidSdkLoader(context);
        if (mdidSdkLoader.isSupported()){
            result = mdidSdkLoader;
        }else{
            LegacyMdidSdkLoader legacyMdidSdkLoader = new LegacyMdidSdkLoader(context);
            // Calls isSdkAvailable directly, which also runs JLibrary initialization when it
            // succeeds.
            if (legacyMdidSdkLoader.isSdkAvailable()){
                result = legacyMdidSdkLoader;
            }else{
                // Used when neither SDK is found, so the selector always holds a source.
                result = new NoOpOaidSource();
            }
        }
        return result;
    }
}
