/*
 * Shows a searchable list of languages and returns the user's pick to the caller. The intent
 * extras are read lazily: autoDetect and lastLang configure the adapter, and option is sent back
 * with the chosen lang in a RESULT_OK intent before the activity finishes. Typing in the search
 * box filters the adapter, and clearing it restores the full list. Ad placements are loaded in
 * initData, and a native ad is requested on every resume.
 */
package com.nortaza.toutranslate.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortaza.toutranslate.databinding.ActivityLangBinding
import com.nortaza.toutranslate.ui.adapter.LanguageAdapter
import com.ixvotix.baselib.activity.BaseBindingActivity
import ad.AdPlace
import ad.AdvertManager
import analytics.EventTracker

class LanguageActivity : BaseBindingActivity<ActivityLangBinding>() {

    /**
     * Extras are read on first use. A missing autoDetect gives false, a missing option gives 0,
     * and a missing lastLang gives null.
     */
    private val autoDetect by lazy { intent.getBooleanExtra("autoDetect", false) }
    private val option by lazy { intent.getIntExtra("option", 0) }
    private val lastLang by lazy { intent.getStringExtra("lastLang") }
    private val adapter by lazy { LanguageAdapter(autoDetect, lastLang) }

    override fun hasTitleBar(): Boolean = false
    override fun inflateBinding(inflater: LayoutInflater): ActivityLangBinding =
        ActivityLangBinding.inflate(layoutInflater)

    override fun initView() {
        binding.rvLanguage.run {
            layoutManager = LinearLayoutManager(this@LanguageActivity)
            setHasFixedSize(true)
            adapter = this@LanguageActivity.adapter
        }
        bindListeners()
    }

    override fun initData() {

        // A pick returns the caller's own option value unchanged along with the chosen lang, so
        // the caller can tell which request it answers.
        adapter.setOnItemClick { lang ->
            val intent = Intent()
            intent.putExtra("option", option)
            intent.putExtra("lang", lang)
            setResult(RESULT_OK, intent)
            finish()
        }

        if (AdvertManager.getInstance().using) {
            AdPlace.BackI.load()
        }
    }


    fun onBackClick(view: View) {
        EventTracker.track("tou_trRetu")
        finish()
    }

    fun onClearSearchClick(view: View) {
        binding.etSearch.setText(null)
    }

    override fun onBack() {
        super.onBack()
        EventTracker.track("tou_trRetu")
    }

    override fun onResume() {
        super.onResume()

        val place = AdPlace.LangN
        // When load() returns null, no native ad is shown. Otherwise the ad is shown once loading
        // completes, and the current lifecycle state is passed along.
        place.load()?.invokeOnCompletion {
            place.showNative(lifecycle.currentState, binding.langContainer, place.isLarge())
        }
    }


    private fun bindListeners() {
        binding.btnBack.setOnClickListener { onBackClick(it) }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any non-blank text filters the list. Null, empty or whitespace-only text,
                // including the text left by the clear button, restores the full list.
                if (s.isNullOrBlank().not()) {
                    adapter.filter(s.toString())
                } else {
                    adapter.resetFilter()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        binding.btnClear.setOnClickListener { onClearSearchClick(it) }
    }
}
