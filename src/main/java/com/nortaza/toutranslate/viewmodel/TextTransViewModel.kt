/*
 * Translates each new source text and publishes the outcome through LiveData. The constructor
 * restores the saved origin and target languages, then observes sourceText. Each emitted value
 * starts a coroutine that waits for an ad load and then tries the first translator. If that
 * translator reports -1, or reports 0 while the device is online, the coroutine falls back to the
 * Bing path. A seconds counter runs alongside and feeds analytics events. The result fields are
 * set only on success, and statusCode is set after them in every outcome.
 */
package com.nortaza.toutranslate.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.nortaza.toutranslate.bean.LanguageBean
import com.nortaza.toutranslate.ui.activity.MainActivity
import manager.ActivityLifeManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import repository.LanguageUtils
import repository.TranslationRepository
import ad.AdPlace
import util.AppLogger
import common.AppPrefs
import analytics.EventTracker

class TextTransViewModel : ViewModel() {
    /**
     * The translation path reads originLangData and targetLangData with !!, so both must hold a
     * value before any text is submitted.
     */
    val originLangData = MutableLiveData<LanguageBean>()
    val resultLangData = MutableLiveData<LanguageBean>()
    val targetLangData = MutableLiveData<LanguageBean>()
    val sourceText = MutableLiveData<String>()
    val resultText = MutableLiveData<String>()


    init {
        val oriLan = AppPrefs.savedOriginLang
        val targetLan = AppPrefs.savedTargetLang
        // A null saved code selects the default language; otherwise the stored code is mapped back
        // to a LanguageBean.
        originLangData.value = if (oriLan == null) LanguageUtils.defaultOriginLang() else LanguageUtils.langFromCode(oriLan)
        targetLangData.value = if (targetLan == null) LanguageUtils.defaultTargetLang() else LanguageUtils.langFromCode(targetLan)
        // sourceText has no value yet here, so this observer first runs after construction, once
        // statusCode and translator below are initialized. Each new value launches its own
        // independent translation coroutine.
        sourceText.observeForever {
            viewModelScope.launch {
                var output = ""
                var resultLang: LanguageBean? = null
                var code = 0
                // seconds spent on the translation, sent with the events
                var seconds = 0
                // The outer launch does not finish while the counter child is still looping. This
                // flag is therefore cleared after the first translation returns and again after
                // the timeout block.
                var isOpen = true
                launch {
                    while (isOpen) {
                        delay(1000)
                        seconds++
                    }
                }
                // This caps the whole run at 17 seconds, and on expiry completed is null and
                // statusCode becomes -2. An early return@withTimeoutOrNull yields Unit, so
                // completed is non-null on those paths.
                val completed = withTimeoutOrNull(17000) {
                    // Waits for both children, which takes at least 2 seconds and at most 6
                    // seconds. Translation continues whether or not the ad finished.
                    withTimeoutOrNull(6000) {
                        launch {
                            AdPlace.TextI.load()?.join()
                        }
                        launch {
                            delay(2000)
                        }
                    }
                    EventTracker.track("tou_begin")
                    val (mlCode, oriLang, mlResult) =
                        translator.translate(originLangData.value!!, targetLangData.value!!, it)
                    AppLogger.log(
                        "RTranslator",
                        "ML -> code:$mlCode --- oriLang:${oriLang.name} --- mlResult:$mlResult"
                    )
                    isOpen = false
                    // -1 and an online 0 continue to Bing, 1 is final, and any other code leaves
                    // code at 0.
                    when (mlCode) {
                        -1 -> {
                            // falls back to Bing below
                        }

                        0 -> {
                            if (!NetworkUtils.isConnected()) {
                                // -3 marks a missing network; only the status is published.
                                code = -3
                                return@withTimeoutOrNull
                            }
                        }

                        1 -> {
                            EventTracker.track("tou_trueOf") {
                                // seconds counts whole ticks since launch, so the ad wait is
                                // included; a result after 3.5 seconds sends "3".
                                it.putString("mag", "$seconds")
                            }
                            resultLang = oriLang
                            output = mlResult!!
                            code = mlCode
                            translationSource = "of"
                            return@withTimeoutOrNull
                        }

                        else -> return@withTimeoutOrNull
                    }
                    var ori = oriLang
                    // For -1 the language returned by the first translator is replaced with the
                    // default origin.
                    if (mlCode == -1) {
                        ori = LanguageUtils.defaultOriginLang()
                    }
                    val task = "${ori.name} to ${targetLangData.value?.name}"
                    // The Bing call needs a fragment manager, which is taken from the MainActivity
                    // found among the tracked activities.
                    val mainActivity: MainActivity =
                        ActivityLifeManager.getActivities()
                            .find { act -> act is MainActivity } as MainActivity
                    val supportFragmentManager = mainActivity.supportFragmentManager
                    val (backTask, bingResult) =
                        translator.translateWithBing(task, supportFragmentManager, ori, targetLangData.value!!, it)
                    EventTracker.track("tou_trueBing") {
                        it.putString("mag", "$seconds")
                    }
                    AppLogger.log(
                        "RTranslator",
                        "bing -> task:$task --- backTask:$backTask --- bingResult:$bingResult"
                    )
                    output = bingResult
                    resultLang = ori
                    code = 1
                    translationSource = "bing"
                }
                // Needed on the timeout path, where the counter would otherwise keep ticking.
                isOpen = false
                if (completed == null) {
                    statusCode.value = -2
                } else {
                    if (code == 1) {
                        resultLangData.value = resultLang!!
                        resultText.value = output
                        // When the result language equals the target, the text was already in that
                        // language, so the source is relabelled "sa".
                        if (resultLangData.value == targetLangData.value) {
                            translationSource = "sa"
                            EventTracker.track("tou_trueSa")
                        }
                    }
                    statusCode.value = code
                }
            }
        }
    }
    /**
     * 1 success, 0 unhandled first-translator code, -2 overall timeout, -3 offline.
     */
    val statusCode = MutableLiveData<Int>()
    var translationSource = ""
    private val translator = TranslationRepository()
}
