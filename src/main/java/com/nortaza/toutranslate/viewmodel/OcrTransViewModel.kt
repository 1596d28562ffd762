/*
 * Runs text recognition on each bitmap posted to bitmapData, translates every recognized text
 * block, and publishes the joined translation in resultText and an outcome code in statusData. The
 * observer added in init starts one coroutine per bitmap. That coroutine first waits on an ad
 * load, then recognizes the text and translates all blocks concurrently through the repository.
 * Each block's result code then decides whether its first result is kept or the block goes through
 * Bing translation, which needs the running MainActivity's fragment manager. The origin and target
 * language LiveData are read with !! throughout a run, so both must stay non-null.
 */
package com.nortaza.toutranslate.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.nortaza.toutranslate.bean.LanguageBean
import com.nortaza.toutranslate.ui.activity.MainActivity
import util.AppLogger
import common.AppPrefs
import analytics.EventTracker
import engine.OcrEngine
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import manager.ActivityLifeManager
import repository.LanguageUtils
import repository.TranslationRepository
import ad.AdPlace
import mlkit.Text

class OcrTransViewModel : ViewModel() {
    private val translator: TranslationRepository = TranslationRepository()
    /**
     * Set to "2" when origin and target languages are equal and "1" otherwise, after each run that
     * does not time out; it is sent only as the "mag" parameter of the success event.
     */
    private var ocrMode: String = ""
    /**
     * Both language values start from the saved preference codes in init and must not be set to
     * null, since every run dereferences them.
     */
    val originLangData: MutableLiveData<LanguageBean> = MutableLiveData()
    val targetLangData: MutableLiveData<LanguageBean> = MutableLiveData()


    /**
     * Setting a value here starts a full recognize-and-translate run; nothing cancels an earlier
     * run, so runs for quick successive bitmaps can overlap.
     */
    val bitmapData: MutableLiveData<Bitmap> = MutableLiveData()
    val resultText: MutableLiveData<String> = MutableLiveData()
    val statusData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Empties the cache held on TranslationRepository itself rather than on this ViewModel's
     * translator instance.
     */
    public override fun onCleared() {
        super.onCleared()
        TranslationRepository.cache.clear()
    }

    init {
        val originLang = AppPrefs.originLanguage
        val targetLang = AppPrefs.targetLanguage
        // A missing saved code falls back to the default language; a saved code is resolved
        // through LanguageUtils.
        originLangData.value =
            if (originLang == null) LanguageUtils.defaultOriginLang() else LanguageUtils.langFromCode(originLang)
        targetLangData.value =
            if (targetLang == null) LanguageUtils.defaultTargetLang() else LanguageUtils.langFromCode(targetLang)

        bitmapData.observeForever {
            recognizeAndTranslate(this, it)
        }
    }

    companion object {
        private fun recognizeAndTranslate(
            viewModel: OcrTransViewModel,
            bitmap: Bitmap,
        ) {
            // Launched in viewModelScope, so a run still in progress is cancelled when the
            // ViewModel is cleared.
            viewModel.viewModelScope.launch {
                var recognized: Text? = null

                // Each entry holds the block index, the block, and the translate result as (code,
                // language, text); the code selects the branch in the when below.
                val resList = arrayListOf<Triple<Int, Text.TextBlock, Triple<Int, LanguageBean, String?>>>()
                val outcomes = arrayListOf<Pair<String, Int>>()
                val contentMap = mutableMapOf<Int, String>()

                // Seconds elapsed since the run started, read as the "mag" value of the
                // translation success events.
                var seconds = 0
                var isRun = true

                // counts the seconds spent until the whole task ends
                launch {
                    while (isRun) {
                        delay(1000)
                        seconds++
                    }
                }

                // Caps the whole run, including the per-block launches below, at 17 seconds, since
                // this block returns only after all its child coroutines finish; a null result
                // means the cap was hit.
                val completed = withTimeoutOrNull(17000L) {
                    // Both children must finish, so this step takes at least 2 seconds even if the
                    // ad loads at once, and at most 6 seconds; hitting this inner limit does not
                    // stop the run.
                    withTimeoutOrNull(6000L) {
                        launch { AdPlace.OrcI.load()?.join() }
                        launch { delay(2000L) }
                    }

                    recognized = OcrEngine.recognize(
                        viewModel.originLangData.value!!.recognitionLabel,
                        bitmap,
                    )

                    // Returning here makes the outer block finish with Unit rather than null, so
                    // the run ends with status -1 instead of -2.
                    if (recognized == null) {
                        return@withTimeoutOrNull
                    }

                    AppLogger.log(
                        "RTranslator",
                        "recognize: ${recognized?.text}",
                    )

                    // coroutineScope returns only after every per-block translation has finished,
                    // but they can finish in any order, which is why resList is sorted by index
                    // afterwards.
                    coroutineScope {
                        recognized!!.textBlocks.forEachIndexed { index, textBlock ->
                            launch {
                                resList.add(
                                    Triple(
                                        index,
                                        textBlock,
                                        viewModel.translator.translate(//请求翻译
                                            viewModel.originLangData.value!!,
                                            viewModel.targetLangData.value!!,
                                            textBlock.text,
                                            index.toString(),
                                        ),
                                    ),
                                )
                            }
                        }
                    }

                    EventTracker.track("tou_ocClick1")

                    if (resList.size > 1) {
                        resList.sortBy { it.first }
                    }

                    // With equal languages "tou_begin" is tracked once per run; otherwise it is
                    // tracked once per block inside the loop.
                    val sameLanguage = viewModel.originLangData.value == viewModel.targetLangData.value
                    if (sameLanguage) {
                        EventTracker.track("tou_begin")
                    }

                    for (resData in resList) {
                        // These launches are children of the timed block, so their Bing calls
                        // count against the 17-second limit.
                        launch {
                            if (!sameLanguage) {
                                EventTracker.track("tou_begin")
                            }
                            val mlTask = "ml-${resData.first}"
                            val mlCode = resData.third.first
                            val mlLanguage = resData.third.second
                            val mlResult = resData.third.third
                            AppLogger.log(
                                "RTranslator",
                                "ML -> task:${resData.first} --- code:$mlCode --- oriLang:${mlLanguage.name} --- mlResult:$mlResult",
                            )
                            // 1: ML result is used; 0 and -1: Bing translation below; other codes are dropped
                            when (mlCode) {
                                0 -> {
                                    // A code 0 without a network connection marks the whole run as
                                    // -3; with a connection it falls through to Bing translation.
                                    if (!NetworkUtils.isConnected()) {
                                        outcomes.add(
                                            Pair(
                                                mlTask,
                                                -3,
                                            ),
                                        )
                                        return@launch
                                    }
                                }
                                -1 -> {
                                    // handled by the Bing translation below
                                }
                                1 -> {
                                    EventTracker.track("tou_trueOf") {
                                        it.putString("mag", seconds.toString())
                                    }
                                    // The first translation is used as is, and the block's Bing
                                    // call is skipped.
                                    contentMap[resData.first] = mlResult!!
                                    outcomes.add(
                                        Pair(
                                            mlTask,
                                            mlCode,
                                        ),
                                    )
                                    return@launch
                                }
                                else -> return@launch
                            }

                            // Bing task ids are the bare index, while ML ones carry the "ml-"
                            // prefix, so the two kinds are told apart in outcomes and logs.
                            val bingTask = resData.first.toString()

                            val activity =
                                ActivityLifeManager.getActivities().find {
                                    it is MainActivity
                                } as MainActivity

                            val result =
                                viewModel.translator.translateWithBing(
                                    bingTask,
                                    activity.supportFragmentManager,
                                    mlLanguage,
                                    viewModel.targetLangData.value!!,
                                    resData.second.text,
                                )
                            EventTracker.track("tou_trueBing") {
                                it.putString("mag", seconds.toString())
                            }

                            AppLogger.log(
                                "RTranslator",
                                "bing -> task:$bingTask --- backTask:${result.first} --- bingResult:${result.second}",
                            )

                            // Stored under the block index, so the final text keeps the block
                            // order whichever call finishes first.
                            contentMap[resData.first] = result.second
                            outcomes.add(Pair(bingTask, 1))
                        }
                    }
                }

                // Stops the seconds counter, which otherwise keeps the run coroutine from
                // completing.
                isRun = false

                // status codes: 1 success, -1 nothing recognized, -2 timed out, -3 no network
                if (completed == null) {
                    // A timeout discards any blocks that were already translated, and resultText
                    // is left unchanged.
                    viewModel.statusData.value = -2
                    return@launch
                }

                // "2": same origin and target language, "1": different languages
                viewModel.ocrMode = if (viewModel.originLangData.value == viewModel.targetLangData.value) {
                    "2"
                } else {
                    "1"
                }

                if (recognized != null) {
                    // One offline block is enough to report -3, even when every other block was
                    // translated.
                    if (outcomes.any { it.second == -3 }) {
                        viewModel.statusData.value = -3
                    } else {
                        val sbResult = StringBuilder()

                        if (outcomes.size > 1) {
                            outcomes.sortBy { it.first }
                        }
                        // Translated blocks are joined in index order, one per line. With three
                        // blocks this gives "t0\nt1\nt2\n"; a dropped block leaves no line.
                        for (index in contentMap.keys.sorted()) {
                            sbResult.append("${contentMap[index]}\n")
                        }

                        // The text is set before the status, so an observer reacting to status 1
                        // reads the new text.
                        viewModel.resultText.value = sbResult.toString()

                        viewModel.statusData.value = 1
                    }
                } else {
                    // Reached only when recognition returned null.
                    viewModel.statusData.value = -1
                }

                // Success events are sent only for status 1, never after -1 or -3.
                if (viewModel.statusData.value == 1) {
                    EventTracker.track("tou_ocClick2") {
                        it.putString("mag", viewModel.ocrMode)
                    }
                    if (viewModel.originLangData.value == viewModel.targetLangData.value) {
                        EventTracker.track("tou_trueSa")
                    }
                }
            }
        }
    }
}
