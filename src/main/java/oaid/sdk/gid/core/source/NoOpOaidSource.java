/*
 * Null provider: it reports no support and ignores requests.
 */
package oaid.sdk.gid.core.source;

import com.xx.commom.gid.IGetter;

import oaid.sdk.gid.core.OaidSource;

/**
 * Used when no MDID SDK is present: it does nothing.
 */
public class NoOpOaidSource implements OaidSource {

    /**
     * Never calls the getter with either success or failure, so a caller waiting for a callback
     * gets none.
     */
    @Override
    public void requestOaid(IGetter getter) {
    }

    /**
     * False tells callers not to rely on requestOaid.
     */
    @Override
    public boolean isSupported() {
        return false;
    }
}
