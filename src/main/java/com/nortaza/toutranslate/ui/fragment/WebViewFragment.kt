/*
 * Shows a web page with a title bar. newInstance puts url and title into the arguments, and
 * initView reads them back into the lateinit fields. initView also styles the title bar, turns on
 * JavaScript and links a progress bar to page loading, and initData then loads the url. initData
 * depends on initView having run, because url is only assigned there.
 */
package com.nortaza.toutranslate.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ColorUtils
import com.nortaza.toutranslate.R
import com.nortaza.toutranslate.databinding.FragmentWebViewBinding
import com.ixvotix.baselib.fragment.BaseBindingFragment
import util.titleBarOf

class WebViewFragment : BaseBindingFragment<FragmentWebViewBinding>() {

    companion object {

        /**
         * The keys "url" and "title" must match the ones initView reads.
         */
        fun newInstance(
            url: String,
            title: String
        ): WebViewFragment =
            WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putString("title", title)
                }
            }
    }

    lateinit var url: String
    lateinit var title: String

    override fun createBinding(inflater: LayoutInflater, savedInstanceState: Bundle?): FragmentWebViewBinding {
        return FragmentWebViewBinding.inflate(inflater)
    }


    override fun initView() {
        arguments?.let {
            // A missing key throws at !!; with null arguments, url stays unassigned and loadUrl in
            // initData throws.
            url = it.getString("url")!!
            title = it.getString("title")!!

        }

        // titleBarOf must return a title bar here, because !! throws on null.
        titleBarOf()!!.setLeftIcon(1)
            .setBackgroundColor(ColorUtils.getColor(R.color.white)).setTitleColor(
                ColorUtils.getColor(
                    R.color.color_333333
                )
            ).setTitle(title)

        binding.webview.settings.javaScriptEnabled = true
        binding.pbar.isVisible = true
        // The bar is shown at start, follows each progress step and is hidden at 100; this code
        // never shows it again for later page loads.
        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.pbar.progress = newProgress
                if (newProgress == 100) {
                    binding.pbar.isVisible = false
                }
            }
        }

    }

    override fun initData() {
        binding.webview.loadUrl(url)
    }


    /**
     * Returns true; initView depends on a title bar being present.
     */
    override fun hasTitleBar(): Boolean = true


}
