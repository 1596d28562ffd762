/*
 * Runs a text-translation screen. The user picks source and target languages through
 * LanguageActivity, types text and taps translate; the text is checked for network and length,
 * then handed to TextTransViewModel by setting its sourceText. The fragment observes
 * originLangData, targetLangData and statusCode. Language changes update the labels and save the
 * codes in AppPrefs, while statusCode either fills the result panel or reports failure to the
 * waiting dialog held in waitingDialog. Ads are shown after returning from the language picker and
 * after a successful translation.
 */
package com.nortaza.toutranslate.ui.fragment

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.nortaza.toutranslate.R
import com.nortaza.toutranslate.bean.LanguageBean
import com.nortaza.toutranslate.databinding.FragmentTranslateBinding
import com.nortaza.toutranslate.ui.activity.LanguageActivity
import com.nortaza.toutranslate.ui.dialog.TranslateWaitingDialog
import com.nortaza.toutranslate.viewmodel.MainViewModel
import com.nortaza.toutranslate.viewmodel.TextTransViewModel
import common.AppPrefs
import ad.AdPlace
import ad.AdvertManager
import analytics.EventTracker
import util.AppLogger

class TranslateFragment : BaseFragment<FragmentTranslateBinding>() {

    /**
     * Scoped to the host activity, so page reflects activity-level state shared with other
     * fragments.
     */
    private val mainViewModel by activityViewModels<MainViewModel>()

    /**
     * Scoped to this fragment; it holds the languages, source text, result and status that the
     * observers react to.
     */
    private val textTransViewModel by viewModels<TextTransViewModel>()
    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is started; results are routed to onLanguageResult.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onLanguageResult
    )

    /**
     * Null until the first translation; each startTranslation replaces it, so only the latest
     * dialog hears success or failure.
     */
    private var waitingDialog: TranslateWaitingDialog? = null

    private fun onSourceLangChanged(lang: LanguageBean) {
        bind.tsLang.tvSource.text = lang.name
        // Every emission is written back to prefs, including the first value delivered when the
        // observer attaches.
        AppPrefs.savedOriginLang = lang.code
    }

    private fun onTargetLangChanged(lang: LanguageBean) {
        bind.tsLang.tvTarget.text = lang.name
        AppPrefs.savedTargetLang = lang.code
    }

    /**
     * Null or any unlisted code is ignored, leaving the dialog untouched.
     */
    private fun onTranslateStateChanged(state: Int?) {
        // 1 means success; -1, -2 and -3 mean failure
        when (state) {
            1 -> showTranslationResult()
            -2,
            -1,
            -3 -> showFailure()
        }
    }

    private fun onSourceLangClick(view: View) {
        // Option 0 with autoDetect true marks the source side; onLanguageResult reads option back
        // to decide which LiveData gets the choice.
        launchLanguageSelector(0, bind.tsLang.tvSource.text.toString(), true)
    }

    private fun onTargetLangClick(view: View) {
        launchLanguageSelector(1, bind.tsLang.tvTarget.text.toString(), false)
    }

    private fun onTranslateClick(view: View) {
        translateInput()
    }

    private fun onCopyClick(view: View) {
        ClipboardUtils.copyText(bind.tsResult.tvResultText.text)
        AppLogger.showMessage(requireContext(), "Text Copied")
    }

    /**
     * Wired to btnClear, so clearing hides the result panel as well as emptying the input.
     */
    private fun onCloseResultClick(view: View) {
        bind.tsResult.root.visibility = View.GONE
        bind.tsInput.tsEdit.setText(null)
    }

    private fun onLanguageResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing data intent or lang extra returns early, which also skips showBackAd.
            val bean = result.data?.getParcelableExtra<LanguageBean>("lang") ?: return
            // Only option 1 means target; a missing extra defaults to 0 and goes to the source
            // side.
            if (result.data?.getIntExtra("option", 0) == 1) {
                textTransViewModel.targetLangData.value = bean
            } else {
                textTransViewModel.originLangData.value = bean
            }
        }
        // Also runs for canceled results, so backing out of the selector still reaches the ad
        // check.
        showBackAd()
    }

    private fun startTranslation(text: String?) {
        waitingDialog = TranslateWaitingDialog()
        waitingDialog?.show(requireActivity().supportFragmentManager, "translationDialog")
        // Setting sourceText is the only hand-off to the view model here; the outcome comes back
        // through statusCode.
        textTransViewModel.sourceText.value = text
    }

    private fun isInputAllowed(text: String): Boolean {
        // A length of 1000 or more is rejected, e.g. 999 characters pass and 1000 fail.
        // afterTextChanged ignores the result, so while typing this only warns.
        return if (text.length >= 1000) {
            AppLogger.showMessage(requireContext(), getString(R.string.limited_input))
            false
        } else {
            true
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTranslateBinding {
        return FragmentTranslateBinding.inflate(inflater, container, false)
    }

    /**
     * launchWhenResumed holds the ad until the fragment is resumed, since the result callback can
     * arrive before it is back on screen.
     */
    private fun showBackAd() = lifecycleScope.launchWhenResumed {
        if (AdvertManager.getInstance().using) {
            AdPlace.BackI.show(requireActivity())
        }
    }

    private fun launchLanguageSelector(
        option: Int,
        languageName: String?,
        autoDetect: Boolean
    ) {
        val intent = Intent(
            requireContext(),
            LanguageActivity::class.java
        )
            .apply {
                putExtra("autoDetect", autoDetect)
                putExtra("option", option)
                putExtra("lastLang", languageName)
            }
        launcher.launch(intent)
    }

    private fun showFailure() {
        waitingDialog?.onTranslateFailed()
        AppLogger.showMessage(requireContext(), getString(R.string.translate_failed))
    }

    private fun translateInput() {
        // Logged on every tap, before the network check, so failed attempts are counted too.
        EventTracker.track("tou_use") { it.putString("mag", "1") }
        if (NetworkUtils.isConnected()) {
            EventTracker.track("tou_trPageTranslate")
            val text = bind.tsInput.tsEdit.text.toString()
            // Length is checked before emptiness, so an empty string passes the limit and then
            // gets the empty-input message.
            if (isInputAllowed(text)) {
                if (text.isEmpty()) {
                    AppLogger.showMessage(requireContext(), getString(R.string.empty_input))
                } else {
                    startTranslation(text)
                }
            }
        } else {
            AppLogger.showMessage(requireContext(), getString(R.string.no_network))
        }
    }

    private fun showTranslationResult() {
        waitingDialog?.onTranslateSuccess()
        bind.tsInput.tsEdit.setText(null)
        val result = bind.tsResult
        result.root.visibility = View.VISIBLE
        // These !! calls assume resultLangData, sourceText, targetLangData and resultText are all
        // set before status 1 arrives; any null throws here. The source label comes from
        // resultLangData, not originLangData.
        result.tvSourceLang.text = textTransViewModel.resultLangData.value!!.name
        result.tvSourceText.text = textTransViewModel.sourceText.value!!
        result.tvTargetLang.text = textTransViewModel.targetLangData.value!!.name
        result.tvResultText.text = textTransViewModel.resultText.value!!
        EventTracker.track("tou_trPageTranslateTrue") {
            it.putString("mag", textTransViewModel.translationSource)
        }
        AdPlace.TextI.show(requireActivity())
    }

    override fun initData() {
        // An exception while registering observers is printed and swallowed, so the placeholder
        // text below is still set.
        try {
            mainViewModel.page.observe(viewLifecycleOwner, Observer {
                // The page-view event is logged only when page is 0.
                if (it == 0) {
                    EventTracker.track("tou_trPage")
                }
            })
            textTransViewModel.run {
                originLangData.observe(viewLifecycleOwner) {
                    onSourceLangChanged(it)
                }
                targetLangData.observe(viewLifecycleOwner) {
                    onTargetLangChanged(it)
                }
                statusCode.observe(viewLifecycleOwner) {
                    onTranslateStateChanged(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The placeholder is real editable text, so tapping translate without editing submits it.
        bind.tsInput.tsEdit.setText("Click Translate Button Start Translation")
    }

    override fun initView() {
        bind.tsLang.tvSource.setOnClickListener {
            onSourceLangClick(it)
        }
        bind.tsLang.tvTarget.setOnClickListener {
            onTargetLangClick(it)
        }
        bind.tsInput.btnTranslate.setOnClickListener {
            onTranslateClick(it)
        }
        // Only afterTextChanged acts, re-running the length warning on each edit.
        bind.tsInput.tsEdit.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                isInputAllowed(s.toString())
            }
        })
        bind.tsResult.btnCopy.setOnClickListener {
            onCopyClick(it)
        }
        bind.tsInput.btnClear.setOnClickListener {
            onCloseResultClick(it)
        }
    }

    override fun initListeners() {
    }

}
