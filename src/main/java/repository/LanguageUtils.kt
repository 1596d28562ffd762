/*
 * Holds the fixed language table, with the Auto detect entry kept outside it so that only lists
 * that opt in show it. langFromCode searches both and throws NoSuchElementException for a code
 * found in neither.
 */
package repository

import com.nortaza.toutranslate.bean.LanguageBean

object LanguageUtils {
    const val AUTO = "auto"

    val auto = LanguageBean("Auto detect", AUTO, "auto-detect", "latin")

    /**
     * Order matters: the first two entries, English and Spanish, are the default origin and
     * target, and LanguageAdapter lists the languages in this order.
     */
    val languages = listOf(
        LanguageBean("English", "en", "en", "latin"),
        LanguageBean("Spanish", "es", "es", "latin"),
        LanguageBean("French", "fr", "fr", "latin"),
        LanguageBean("German", "de", "de", "latin"),
        LanguageBean("Italian", "it", "it", "latin"),
        LanguageBean("Portuguese", "pt", "pt", "latin"),
        LanguageBean("Catalan", "ca", "ca", "latin"),
        LanguageBean("Dutch", "nl", "nl", "latin"),
        LanguageBean("Russian", "ru", "ru", "latin"),
        LanguageBean("Chinese", "zh", "zh-Hans", "chinese"),
        LanguageBean("Japanese", "ja", "ja", "japanese"),
        LanguageBean("Korean", "ko", "ko", "korean"),
        LanguageBean("Hindi", "hi", "hi", "devanagari"),
    )

    fun defaultOriginLang(): LanguageBean = languages[0]

    fun defaultTargetLang(): LanguageBean = languages[1]

    /** The language stored under [code], Auto detect included. */
    fun langFromCode(code: String): LanguageBean = (languages + auto).first { it.code == code }
}
