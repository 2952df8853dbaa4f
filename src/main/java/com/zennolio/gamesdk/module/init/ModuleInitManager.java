/*
 * Lazily created, synchronized singleton whose init takes the host activity and has an empty body.
 */
package com.zennolio.gamesdk.module.init;

import android.app.Activity;

/**
 * 初始化流程最后一步（XxSdkManager.initSdk），初始化可选模块。
 * 本工程没有需要在这里初始化的可选模块，所以什么也不做。
 */
public class ModuleInitManager {

    private static ModuleInitManager instance;

    private ModuleInitManager() {
    }

    public static synchronized ModuleInitManager getInstance() {
        if (instance == null) {
            instance = new ModuleInitManager();
        }
        return instance;
    }

    public void init(Activity activity) {
    }
}
