/*
 * Each call builds a new OaidSourceSelector, and the lookup result comes back through the IGetter
 * methods, not as a return value.
 */
package com.xx.commom.gid;

import android.content.Context;

import oaid.sdk.gid.core.source.mdid.OaidSourceSelector;

public class DeviceUtils {

    /**
     * Looks the device's OAID up through the MDID SDK that is present; the result reaches getter.
     */
    public static void getOAUID(Context context, IGetter getter) {
        new OaidSourceSelector(context).requestOaid(getter);
    }
}
