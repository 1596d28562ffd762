/*
 * Acts as the IAppProvider that the base activities and fragments get by casting the application
 * context. It hands out a new cache, title bar, title style or loading dialog on each call, and
 * subclasses can override single factories.
 */
package com.ixvotix.baselib.app

import cache.DataCache
import cache.DataCacheImpl
import android.content.Context
import android.view.View
import androidx.multidex.MultiDexApplication
import com.ixvotix.baselib.widget.titlebar.DefaultTitleBar
import provider.IAppProvider
import loading.LoadingDialog
import style.TitleBarStyle
import dialog.LoadingDialogImpl
import titlestyle.TitleBarStyleImpl

open class BaseApp : MultiDexApplication(), IAppProvider {

    override fun onCreate() {
        super.onCreate()
    }

    override fun createDataCache(): DataCache {
        return DataCacheImpl()
    }

    override fun <TitleBar : View?> createTitleBar(context: Context): TitleBar {
        // Unchecked cast: the caller's TitleBar type must accept a DefaultTitleBar, or a
        // ClassCastException surfaces at the call site.
        return DefaultTitleBar(context) as TitleBar
    }

    override fun createTitleStyle(context: Context): TitleBarStyle {
        return TitleBarStyleImpl(context)
    }

    override fun createLoadingDialog(context: Context): LoadingDialog {
        return LoadingDialogImpl(context)
    }
}
