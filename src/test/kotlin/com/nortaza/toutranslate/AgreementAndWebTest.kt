/*
 * Robolectric tests of the first-run agreement dialog and of the web page screen. The first test
 * walks the dialog's text and links, a dismissal without agreeing, agreeing, and a later start.
 * The second checks WebActivity's title bar, loaded address, progress bar and back icon.
 */
package com.nortaza.toutranslate

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import com.ixvotix.baselib.widget.titlebar.DefaultTitleBar
import com.nortaza.toutranslate.ui.activity.WebActivity
import com.nortaza.toutranslate.ui.dialog.UserAgreeDialog
import com.nortaza.toutranslate.ui.fragment.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import common.Prefs

@RunWith(RobolectricTestRunner::class)
class AgreementAndWebTest : TestSupport() {

    /**
     * Looks the dialog up by its agree tag; null means MainActivity did not show it.
     */
    private fun agreeDialog(main: android.app.Activity) =
        (main as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("agree") as UserAgreeDialog?

    @Test
    fun agreementShowsUntilAgreedAndItsLinksOpenTheWebPages() {
        val main = startMain(agreed = false)
        val dialog = agreeDialog(main)!!
        val text = dialog.bind.d.text as Spanned
        assertEquals("Please read and agree to our User Agreement and Privacy Policy", text.toString())
        // Sorted by span start so the links follow the order of the text, whatever order getSpans
        // returns.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("User Agreement", "Privacy Policy"),
            links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        // Each click is paired at once with the activity it started, so opened lines up with
        // links.
        val opened = links.map { it.onClick(dialog.bind.d); shadowOf(main).nextStartedActivity }
        assertEquals(listOf("User Agreement", "Privacy Policy"), opened.map { it.getStringExtra("title") })
        assertEquals("https://app.example/terms-conditions", opened[0].getStringExtra("url"))
        assertEquals(WebActivity::class.java.name, opened[1].component?.className)

        dialog.bind.b.performClick()
        idle(100)
        assertFalse(dialog.isAdded)
        // The dialog closed but the flag stayed false, so the next MainActivity must show the
        // dialog again.
        assertFalse(Prefs.getBoolean("user_agree"))

        val again = start(com.nortaza.toutranslate.ui.activity.MainActivity::class.java).also { idle(100) }
        agreeDialog(again)!!.bind.c.performClick()
        idle(100)
        // After this click the flag is stored and the dialog is gone, and a third start shows
        // none.
        assertTrue(Prefs.getBoolean("user_agree"))
        assertNull(agreeDialog(again))

        val third = start(com.nortaza.toutranslate.ui.activity.MainActivity::class.java).also { idle(100) }
        assertNull(agreeDialog(third))
    }

    @Test
    fun webPageShowsTitleBarProgressAndUrlAndBackIconCloses() {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("url", "https://app.example/privacy-policy").putExtra("title", "Privacy Policy")
        val web = start(WebActivity::class.java, intent).also { idle(100) }
        val fragment = web.supportFragmentManager.fragments.single() as WebViewFragment
        val bar = fragment.getTitleBar<DefaultTitleBar>()!!
        assertEquals("Privacy Policy", bar.titleView.text.toString())
        assertEquals(View.VISIBLE, bar.leftIcon.visibility)
        // The fragment must load the url extra into its WebView when the screen opens.
        assertEquals("https://app.example/privacy-policy", shadowOf(fragment.binding.webview as WebView).lastLoadedUrl)

        assertTrue(fragment.binding.pbar.visibility == View.VISIBLE)
        // Progress 100 is the value at which the bar must hide.
        shadowOf(fragment.binding.webview).webChromeClient.onProgressChanged(fragment.binding.webview, 100)
        assertEquals(View.GONE, fragment.binding.pbar.visibility)

        // Tapping the back icon must finish WebActivity.
        bar.leftIcon.performClick()
        assertTrue(web.isFinishing)
    }
}
