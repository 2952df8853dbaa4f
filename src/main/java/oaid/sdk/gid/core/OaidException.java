/*
 * Checked exception carrying only a message. ListenerProxyBase hands it to IGetter.onOAUIDGetFail
 * to explain a failed OAID lookup.
 */
package oaid.sdk.gid.core;

public class OaidException extends Exception {

    public OaidException(String message) {
        super(message);
    }
}
