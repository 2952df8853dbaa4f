/*
 * Contract for an OAID provider. When isSupported returns false, as in NoOpOaidSource, requestOaid
 * may never call the getter.
 */
package oaid.sdk.gid.core;

import com.xx.commom.gid.IGetter;

/**
 * A provider of the device's OAID.
 */
public interface OaidSource {

    void requestOaid(IGetter getter);

    boolean isSupported();
}
