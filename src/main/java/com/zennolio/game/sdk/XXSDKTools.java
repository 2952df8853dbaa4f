/*
 * A static helper that leaves the network check entirely to CommonFunctionUtils and adds nothing
 * of its own.
 */
package com.zennolio.game.sdk;

import android.content.Context;

import com.zennolio.gamesdk.base.CommonFunctionUtils;

public class XXSDKTools {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        return CommonFunctionUtils.isNetWorkAvailable(context);
    }
}
