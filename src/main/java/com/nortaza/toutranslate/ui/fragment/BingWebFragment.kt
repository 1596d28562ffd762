/*
 * Loads the Bing translator page in a WebView, using the text and language codes from the fragment
 * arguments. It polls the page's output field until a finished translation appears, then passes it
 * to the callback registered in TranslationRepository under this fragment's tag. A 17-second timer
 * removes the fragment whatever happens. The closed flag is shared by the timer, the polling loop
 * and closeFragment, and once set it stops polling and blocks any late result.
 */
package com.nortaza.toutranslate.ui.fragment

import android.annotation.SuppressLint
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import com.nortaza.toutranslate.bean.LanguageBean
import com.nortaza.toutranslate.databinding.FragmentBingWebBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONTokener
import repository.TranslationRepository
import util.AppLogger

class BingWebFragment : BaseFragment<FragmentBingWebBinding>() {

    /**
     * If arguments are missing these are null or empty, so the language codes fall back to "en"
     * and an empty text is sent.
     */
    private val fromLanguage: LanguageBean? by lazy { arguments?.getParcelable("from") }
    private val toLanguage: LanguageBean? by lazy { arguments?.getParcelable("to") }
    private val originText: String by lazy { arguments?.getString("origin") ?: "" }

    /**
     * Set only in closeFragment, and once true, polling stops and no result is delivered.
     */
    private var closed = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        val settings = bind.b.settings
        settings.javaScriptEnabled = true
        settings.defaultTextEncodingName = Charsets.UTF_8.displayName()
    }

    override fun initListeners() {
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBingWebBinding {
        return FragmentBingWebBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        lifecycleScope.launch {
            // After the timeout the fragment is removed even with no translation, and the callback
            // is then never invoked.
            delay(17_000)
            closeFragment()
        }
        startLoadBing()
    }

    private fun closeFragment() {
        requireActivity().supportFragmentManager.beginTransaction()
            .also {
                // Set before the removal is committed, so the polling loop exits on its next
                // check.
                closed = true
                it.remove(this)
                it.commit()
            }
    }

    private fun startLoadBing() {
        AppLogger.log("BingWebPage", "bing translator --> start task:" + tag + "  from:" + fromLanguage?.toString() + ", to:" + toLanguage?.toString())
        // The codes go into the URL unescaped, while the text is percent-encoded by Uri.encode,
        // for example a space becomes %20.
        val from = fromLanguage?.bingCode ?: "en"
        val to = toLanguage?.bingCode ?: "en"
        bind.b.loadUrl("https://www.bing.com/translator/?text=${Uri.encode(originText)}&from=$from&to=$to")
        bind.b.webViewClient = object : WebViewClient() {
            // Polling starts only from here, so the output element is queried after the page has
            // loaded.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                lifecycleScope.launch {
                    var result: String? = null
                    // Poll the output box until a finished translation appears or the page is closed
                    while (((result == null || result!!.isEmpty()) && !closed)) {
                        bind.b.evaluateJavascript("javascript:document.getElementById('tta_output_ta').value") {
                            // The callback gets a JSON-encoded value. A string arrives quoted, and
                            // length > 2 skips the empty "". Decoding strips the quotes and escapes,
                            // e.g. "a\nb" in quotes becomes a, a line break and b.
                            if (it != "null" && it.length > 2){
                                val newRes = JSONTokener(it).nextValue().toString()
                                // Text containing "..." is treated as a translation still in
                                // progress and ignored, so polling goes on.
                                if (!newRes.contains("...")){
                                    result = newRes
                                }
                            }
                        }
                        // The evaluateJavascript callback runs later on the main thread, so a
                        // value it stores is seen on the loop check after this pause.
                        delay(500L)
                    }
                    // If the timer has already closed the fragment, the result is dropped without
                    // another removal.
                    if (!closed) {
                        AppLogger.log("BingWebPage", "bing translator --> result   $result")
                        // If no callback is registered under this tag, the result is lost, but the
                        // fragment is still removed.
                        result?.let { TranslationRepository.resultCallbacks[tag]?.invoke(it) }
                        closeFragment()
                    }
                }
            }
        }
    }

}
