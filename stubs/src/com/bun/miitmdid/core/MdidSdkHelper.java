/*
 * Stand-in for the MSA MDID SDK (the device's identifier service), which is not served by any
 * registry. The device's OAID is the system property msa.oaid, or else a random id kept in the
 * app's preferences; the device reports no support when the property msa.supported is "false".
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    /**
     * Ignores isLogOn and always answers the listener before returning 0; the MSA SDK can return
     * an error or delayed-result code instead.
     */
    public int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = deviceOaid(context);
        listener.OnSupport(!"false".equals(System.getProperty("msa.supported")), new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }

    private static String deviceOaid(Context context) {
        String oaid = System.getProperty("msa.oaid");
        if (oaid != null) {
            return oaid;
        }
        SharedPreferences prefs = context.getSharedPreferences("msa_device", Context.MODE_PRIVATE);
        oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }
}
