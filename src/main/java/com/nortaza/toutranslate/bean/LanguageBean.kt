package com.nortaza.toutranslate.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A language: display name, code (ISO 639-1, or "auto"), the Bing translator's code and the text
 * recogniser's script label.
 */
@Parcelize
data class LanguageBean(
    val name: String,
    val code: String,
    val bingCode: String,
    val recognitionLabel: String,
) : Parcelable
