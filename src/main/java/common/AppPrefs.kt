/*
 * Each property reads and writes its own key in the private app_prefs file on every access, and no
 * value is kept in memory here. A key never written reads as null, and assigning null removes the
 * key. Writes use apply, so they are visible at once and saved to disk later.
 */
package common

import android.content.Context
import com.blankj.utilcode.util.Utils

/**
 * The language codes that each page last picked: the photo page's pair and the text page's pair.
 */
object AppPrefs {
    var originLanguage: String?
        get() = get("originLanguage")
        set(value) = put("originLanguage", value)
    var targetLanguage: String?
        get() = get("targetLanguage")
        set(value) = put("targetLanguage", value)
    var savedOriginLang: String?
        get() = get("savedOriginLang")
        set(value) = put("savedOriginLang", value)
    var savedTargetLang: String?
        get() = get("savedTargetLang")
        set(value) = put("savedTargetLang", value)

    private val prefs get() = Utils.getApp().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    private fun get(key: String): String? = prefs.getString(key, null)

    private fun put(key: String, value: String?) = prefs.edit().putString(key, value).apply()
}
