/*
 * Drives the language picker from both the text and the photo page under Robolectric and checks
 * its rows, search box, marked current choice and the answer it sends back. A page click fires an
 * activity-for-result request, and the test takes it from the main activity's shadow. It then
 * starts the picker with that intent itself, clicks a row and feeds the picker's result intent
 * back into the main activity by hand through receiveResult. View models made fresh after a pick
 * read the choice, which shows it was stored rather than held only by the page.
 */
package com.nortaza.toutranslate

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.nortaza.toutranslate.bean.LanguageBean
import com.nortaza.toutranslate.ui.activity.LanguageActivity
import com.nortaza.toutranslate.ui.fragment.OrcTransFragment
import com.nortaza.toutranslate.ui.fragment.TranslateFragment
import com.nortaza.toutranslate.viewmodel.OcrTransViewModel
import com.nortaza.toutranslate.viewmodel.TextTransViewModel
import common.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import repository.LanguageUtils

@RunWith(RobolectricTestRunner::class)
class LanguagePickerTest : TestSupport() {

    /**
     * Lays the RecyclerView out at a fixed 480 by 2000 pixels so that rows are bound and
     * findViewHolderForAdapterPosition returns a holder for each position. Without measure and
     * layout no holders exist. If the rows need more than 2000 pixels, the later positions get no
     * holder and the !! throws.
     */
    private fun rows(picker: LanguageActivity): List<View> {
        val list: RecyclerView = picker.binding.rvLanguage
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.name() = findViewById<android.widget.TextView>(R.id.tvName).text.toString()

    /**
     * True when the ivSelected icon is visible, which is how the picker marks the language
     * currently chosen.
     */
    private fun View.marked() = findViewById<View>(R.id.ivSelected).visibility == View.VISIBLE

    /** Opens the picker that [open] asks for, picks [language] and hands the answer back. */
    private fun pick(main: Activity, open: () -> Unit, language: String, check: (LanguageActivity) -> Unit) {
        open()
        // The shadow removes this request from its queue, so each pick sees only the request its
        // own open() fired.
        val request = shadowOf(main).nextStartedActivityForResult
        // The picker is built from the captured intent, so it gets whatever the page put in it; a
        // bare intent gives a list without "Auto detect", as the last test shows.
        val picker = start(LanguageActivity::class.java, request.intent)
        check(picker)
        // first throws if no row carries the name, which fails the test.
        rows(picker).first { it.name() == language }.performClick()
        assertTrue(picker.isFinishing)
        val answer = shadowOf(picker).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // Hands the picked answer to the callback matched by the request intent, then idles so the
        // page's posted updates run.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, answer)
        idle(100)
    }

    @Test
    fun bothPagesPickFromTheListAndKeepTheChoice() {
        val main = startMain()
        val text = main.supportFragmentManager.findFragmentByTag("translate") as TranslateFragment
        // Source side: the list opens with "Auto detect" and marks English, the current origin.
        // Typing "spa" narrows it to Spanish, and clear restores every row.
        pick(main, { text.bind.tsLang.tvSource.performClick() }, "Spanish") { picker ->
            val all = rows(picker)
            assertEquals("Auto detect", all.first().name())
            assertEquals(listOf("English"), all.filter { it.marked() }.map { it.name() })
            picker.binding.etSearch.setText("spa")
            assertEquals(listOf("Spanish"), rows(picker).map { it.name() })
            picker.binding.btnClear.performClick()
            assertEquals(all.size, rows(picker).size)
        }
        assertEquals("Spanish", text.bind.tsLang.tvSource.text.toString())
        // A brand-new view model still reads Spanish, so the pick was persisted and not kept only
        // in the page's model.
        assertEquals("Spanish", TextTransViewModel().originLangData.value!!.name)

        val photo = main.supportFragmentManager.findFragmentByTag("orc") as OrcTransFragment
        // Target side: there is no "Auto detect" row, so English comes first, and a query of only
        // spaces is treated as empty and shows all languages.
        pick(main, { photo.bind.languageBar.targetLanguage.performClick() }, "French") { picker ->
            assertEquals("English", rows(picker).first().name())
            picker.binding.etSearch.setText("  ")
            assertEquals(LanguageUtils.languages.size, rows(picker).size)
        }
        assertEquals("French", photo.bind.languageBar.targetLanguage.text.toString())
        assertEquals("French", OcrTransViewModel().targetLangData.value!!.name)
    }

    @Test
    fun aNewPageStartsFromTheStoredChoiceOrTheDefaults() {
        startMain()
        // With both saved choices cleared, a new text view model falls back to English to Spanish.
        AppPrefs.savedOriginLang = null
        AppPrefs.savedTargetLang = null
        TextTransViewModel().run {
            assertEquals("English", originLangData.value!!.name)
            assertEquals("Spanish", targetLangData.value!!.name)
        }
        // The two pages read different keys here: savedOriginLang "auto" makes the text page Auto
        // detect, while the photo page takes originLanguage "de" and shows German.
        AppPrefs.savedOriginLang = "auto"
        AppPrefs.originLanguage = "de"
        assertEquals("Auto detect", TextTransViewModel().originLangData.value!!.name)
        assertEquals("German", OcrTransViewModel().originLangData.value!!.name)
    }

    @Test
    fun backLogsAndClosesWithoutAnAnswer() {
        val picker = start(LanguageActivity::class.java,
            Intent(org.robolectric.RuntimeEnvironment.getApplication(), LanguageActivity::class.java))
        // Both the back button and the system back are expected to finish the picker without
        // setting RESULT_OK, so it stays RESULT_CANCELED.
        picker.binding.btnBack.performClick()
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).resultCode)
        val second = start(LanguageActivity::class.java,
            Intent(org.robolectric.RuntimeEnvironment.getApplication(), LanguageActivity::class.java))
        second.onBackPressed()
        assertTrue(second.isFinishing)
        // One log line with this prefix is expected per closed picker, two in all.
        assertEquals(2, ShadowLog.getLogsForTag("EventTracker").count { it.msg.startsWith("tou_trRetu") })
        assertFalse(rows(second).any { it.name() == "Auto detect" })
    }
}
