/*
 * Covers the text page: on-device translation, input checks, the web route for pairs the device
 * lacks, failure toasts and the repository's status codes. open resets the input and writes the
 * language pair straight into the page's view model. translate then types the text and clicks the
 * button. The web route runs in a fragment tagged "<origin> to <target>" whose WebView is driven
 * by hand through its shadow: first onPageFinished, then the values of the JavaScript callbacks.
 */
package com.nortaza.toutranslate

import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.nortaza.toutranslate.bean.LanguageBean
import com.nortaza.toutranslate.ui.activity.MainActivity
import com.nortaza.toutranslate.ui.fragment.BingWebFragment
import com.nortaza.toutranslate.ui.fragment.TranslateFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import repository.LanguageUtils
import repository.TranslationRepository

@RunWith(RobolectricTestRunner::class)
class TextTranslationTest : TestSupport() {
    private val english = LanguageUtils.langFromCode("en")
    private val spanish = LanguageUtils.langFromCode("es")
    private val french = LanguageUtils.langFromCode("fr")

    private lateinit var main: MainActivity
    private lateinit var page: TranslateFragment

    private fun open(origin: LanguageBean = english, target: LanguageBean = spanish) {
        main = startMain()
        page = main.supportFragmentManager.findFragmentByTag("translate") as TranslateFragment
        page.bind.tsInput.tsEdit.setText("")
        // The provider is scoped to the fragment, so this is the model the page itself observes,
        // and these values override the ones loaded from AppPrefs.
        val model = androidx.lifecycle.ViewModelProvider(page)[com.nortaza.toutranslate.viewmodel.TextTransViewModel::class.java]
        model.originLangData.value = origin
        model.targetLangData.value = target
    }

    private fun translate(text: String) {
        page.bind.tsInput.tsEdit.setText(text)
        page.bind.tsInput.btnTranslate.performClick()
        // Lets the click's posted work, such as showing the waiting dialog, run.
        idle(100)
    }

    private fun networkOff() = shadowOf(RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

    /**
     * A fragment that is missing counts as not shown.
     */
    private fun waitingDialogShown() = main.supportFragmentManager.findFragmentByTag("translationDialog")?.isAdded == true

    private fun bingPage(task: String) = main.supportFragmentManager.findFragmentByTag(task) as BingWebFragment?

    @Test
    fun typedTextIsTranslatedOnTheDeviceAndCanBeCopiedAndCleared() {
        open()
        translate("Good morning")
        assertTrue(waitingDialogShown())
        val result = page.bind.tsResult
        // Translation completes off the main thread, so this needs both real time and looper time.
        assertTrue(idleUntil { result.root.visibility == View.VISIBLE })
        assertEquals("English", result.tvSourceLang.text.toString())
        assertEquals("Good morning", result.tvSourceText.text.toString())
        assertEquals("Spanish", result.tvTargetLang.text.toString())
        assertEquals("Buenos días", result.tvResultText.text.toString())
        idle(100)
        assertFalse(waitingDialogShown())

        result.btnCopy.performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Buenos días", clipboard.primaryClip!!.getItemAt(0).text.toString())

        page.bind.tsInput.tsEdit.setText("more")
        page.bind.tsInput.btnClear.performClick()
        assertEquals(View.GONE, result.root.visibility)
        assertEquals("", page.bind.tsInput.tsEdit.text.toString())
    }

    @Test
    fun inputIsCheckedBeforeTranslating() {
        open()
        translate("")
        assertEquals(main.getString(R.string.empty_input), ShadowToast.getTextOfLatestToast())
        // 1000 characters are refused with limited_input while 999 go through, so the limit lies
        // below 1000.
        translate("a".repeat(1000))
        assertEquals(main.getString(R.string.limited_input), ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        translate("a".repeat(999))
        assertTrue(waitingDialogShown())
        open()
        // Network is switched off before the click, so the page toasts no_network straight away
        // and never shows the waiting dialog.
        networkOff()
        translate("Good morning")
        assertEquals(main.getString(R.string.no_network), ShadowToast.getTextOfLatestToast())
        assertFalse(waitingDialogShown())
    }

    @Test
    fun aPairTheDeviceLacksGoesToTheWebPageWhoseAnswerBecomesTheResult() {
        open(target = french)
        translate("Fish & chips")
        assertTrue(idleUntil { bingPage("English to French") != null })
        val bing = bingPage("English to French")!!
        assertEquals(french, bing.requireArguments().getParcelable<LanguageBean>("to"))
        val web = bing.bind.b as WebView
        // The URL carries both language codes, and decoding the text parameter gives back "Fish &
        // chips", so the & was encoded and did not split the query.
        assertTrue(shadowOf(web).lastLoadedUrl.contains("from=en&to=fr"))
        assertEquals("Fish & chips", Uri.parse(shadowOf(web).lastLoadedUrl).getQueryParameter("text"))
        // The shadow loads nothing, so the page-finished callback is called by hand; the page then
        // evaluates JavaScript to read the translation.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        idle(100)
        // A value ending in "..." is not taken as the answer: the result stays hidden. The next
        // callback used below belongs to a later evaluation by the page.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("\"Bonjour...\"")
        idle(600)
        assertEquals(View.GONE, page.bind.tsResult.root.visibility)
        // evaluateJavascript hands back a JSON-quoted string; the page decodes it, so \n becomes a
        // newline and \" a quote.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("\"Bonjour\\n\\\"toi\\\"\"")
        assertTrue(idleUntil { page.bind.tsResult.root.visibility == View.VISIBLE })
        assertEquals("Bonjour\n\"toi\"", page.bind.tsResult.tvResultText.text.toString())
        // The web fragment is removed once its answer is used.
        assertNull(bingPage("English to French"))
    }

    @Test
    fun failuresShowTranslateFailed() {
        // -1 goes to the web from the default origin; no answer within 17 s gives -2
        open(origin = LanguageUtils.auto)
        // With an Auto origin, "12345" gets status -1 from the repository, and the page then tries
        // the web with English as origin.
        translate("12345")
        assertTrue(idleUntil { bingPage("English to Spanish") != null })
        assertNull(ShadowToast.getTextOfLatestToast())
        // 17 s of looper time pass without any page-finished call, so the web step gives up and
        // the waiting dialog and the fragment go away.
        idle(17_000)
        assertEquals(main.getString(R.string.translate_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(waitingDialogShown())
        assertNull(bingPage("English to Spanish"))

        // -3: the network went away while the pair needs the web
        ShadowToast.reset()
        open(target = french)
        translate("Good morning")
        // Network is cut after the click, while the French pair is on its way to the web.
        networkOff()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(main.getString(R.string.translate_failed), ShadowToast.getTextOfLatestToast())
        assertNull(bingPage("English to French"))
    }

    @Test
    fun repositoryCodes() = runBlocking {
        val repository = TranslationRepository()
        // Each Triple is status, origin used and text. Equal languages return 1 with the input
        // unchanged. English to Spanish returns 1 with the translation. English to French returns
        // 0 and null, the case the page sends to the web.
        assertEquals(Triple(1, spanish, "Hola"), repository.translate(spanish, spanish, "Hola"))
        assertEquals(Triple(1, english, "Buenos días"), repository.translate(english, spanish, "Good morning"))
        assertEquals(Triple(0, english, null), repository.translate(english, french, "Good morning"))
        // Digits alone give -1 and keep Auto as the origin, while a long English sentence is
        // identified and translated with status 1.
        assertEquals(Triple(-1, LanguageUtils.auto, null), repository.translate(LanguageUtils.auto, spanish, "12345"))
        assertEquals(1, repository.translate(LanguageUtils.auto, spanish,
            "The weather is very nice today and we are going to the beach with our friends").first)
    }
}
