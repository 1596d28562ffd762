/*
 * Keeps boolean flags in the private prefs file. A key never written reads as false, and writes
 * are applied in the background.
 */
package common

import android.content.Context
import com.blankj.utilcode.util.Utils

object Prefs {
    private val prefs get() = Utils.getApp().getSharedPreferences("prefs", Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)
}
