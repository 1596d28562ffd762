/*
 * Factory the application implements so that shared base classes get a data cache, a title bar of
 * any View type, its colours and a loading dialog without knowing the concrete classes.
 */
package provider

import android.content.Context
import android.view.View
import cache.DataCache
import loading.LoadingDialog
import style.TitleBarStyle

/**
 * What the application hands to the base classes: data cache, title bar, its style and the loading
 * dialog.
 */
interface IAppProvider {
    fun createDataCache(): DataCache

    fun <TitleBar : View?> createTitleBar(context: Context): TitleBar

    fun createTitleStyle(context: Context): TitleBarStyle

    fun createLoadingDialog(context: Context): LoadingDialog
}
