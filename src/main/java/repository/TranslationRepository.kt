/*
 * Translates text for the app's pages. translate resolves Auto with an n-gram detector, then
 * returns the text itself, a cached result or an on-device translation. Code 0 tells the caller to
 * fall back to translateWithBing, which adds a BingWebFragment and waits on a callback stored
 * under the task tag. The companion maps are shared by every instance and thread.
 */
package repository

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.nortaza.toutranslate.bean.LanguageBean
import com.nortaza.toutranslate.ui.fragment.BingWebFragment
import com.optimaize.langdetect.LanguageDetectorBuilder
import com.optimaize.langdetect.ngram.NgramExtractors
import com.optimaize.langdetect.profiles.LanguageProfileReader
import com.optimaize.langdetect.text.CommonTextObjectFactories
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import mlkit.DeviceTranslator
import util.AppLogger
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume

/**
 * Translates on the device where the pair is downloaded, else through the Bing web page.
 */
class TranslationRepository {

    companion object {
        /** Device translations, by "from>to:text". */
        val cache = ConcurrentHashMap<String, String>()

        /** What a BingWebFragment hands its result to, by the fragment's tag. */
        val resultCallbacks = ConcurrentHashMap<String, (String) -> Unit>()

        /**
         * Built on first detection and then reused. It loads every built-in profile, so it can
         * report codes that the app's table lacks.
         */
        private val detector by lazy {
            LanguageDetectorBuilder.create(NgramExtractors.standard())
                .withProfiles(LanguageProfileReader().readAllBuiltIn()).build()
        }
    }

    /**
     * Triple(code, origin used, result): 1 translated on the device (or the text itself when origin
     * and target are the same), 0 the pair needs the web, -1 Auto could not tell the language.
     */
    suspend fun translate(
        origin: LanguageBean,
        target: LanguageBean,
        text: String,
        task: String = "text",
    ): Triple<Int, LanguageBean, String?> = withContext(Dispatchers.IO) {
        val from = if (origin.code == LanguageUtils.AUTO) identify(text) else origin
        val key = "${from?.code}>${target.code}:$text"
        val cached = cache[key]
        // Branches run in order. Undetected text gives -1. Equal languages return the text
        // unchanged. A cached key such as "es>en:hola" returns the stored result. Only a
        // downloaded pair reaches DeviceTranslator. A thrown error or a missing pair gives 0 with
        // the resolved from, so the web path uses the detected language.
        val result = when {
            from == null -> Triple(-1, origin, null)
            from == target -> Triple(1, from, text)
            cached != null -> Triple(1, from, cached)
            DeviceTranslator.isDownloaded(from.code, target.code) -> runCatching {
                Triple(1, from, DeviceTranslator.translate(from.code, target.code, text).also { cache[key] = it })
            }.getOrElse { Triple(0, from, null) }
            else -> Triple(0, from, null)
        }
        AppLogger.log("TranslationRepository", "task $task: ${result.first} from ${result.second.code}")
        result
    }

    /**
     * Returns null both when the detector is unsure and when it names a language missing from
     * LanguageUtils.languages.
     */
    private fun identify(text: String): LanguageBean? {
        val textObject = CommonTextObjectFactories.forDetectingShortCleanText().forText(text)
        val code = detector.detect(textObject).orNull()?.language ?: return null
        return LanguageUtils.languages.firstOrNull { it.code == code }
    }

    /**
     * Adds a BingWebFragment tagged [task] and waits for the result that it hands to
     * resultCallbacks[task]: Pair(task, result).
     */
    suspend fun translateWithBing(
        task: String,
        fragmentManager: FragmentManager,
        from: LanguageBean,
        to: LanguageBean,
        text: String,
    ): Pair<String, String> = suspendCancellableCoroutine { continuation ->
        resultCallbacks[task] = { result ->
            resultCallbacks.remove(task)
            if (continuation.isActive) continuation.resume(task to result)
        }
        // Cancelling the waiting coroutine drops the callback, so a later result from the fragment
        // finds no callback to call.
        continuation.invokeOnCancellation { resultCallbacks.remove(task) }
        // The callback is already in the map before the fragment exists, so no result can arrive
        // unheard. A second call with the same task replaces the first call's callback, so task
        // tags must be unique among waiting calls.
        val fragment = BingWebFragment().apply {
            arguments = bundleOf("from" to from, "to" to to, "origin" to text)
        }
        fragmentManager.beginTransaction().add(fragment, task).commit()
    }
}
