/*
 * After BaseApp's setup, initialises utilcode's Utils and registers ActivityLifeManager for every
 * activity's lifecycle callbacks.
 */
package com.nortaza.toutranslate

import com.blankj.utilcode.util.Utils
import com.ixvotix.baselib.app.BaseApp
import manager.ActivityLifeManager

class App : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        registerActivityLifecycleCallbacks(ActivityLifeManager)
    }
}
