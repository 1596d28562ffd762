/*
 * Blocks the screen while a translation runs: back and outside taps cannot cancel it. Either
 * outcome method closes it with dismissAllowingStateLoss, which works even after the host has
 * saved its state.
 */
package com.nortaza.toutranslate.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixvotix.baselib.fragment.BaseDialogFragment
import com.nortaza.toutranslate.databinding.DialogTranslateWaitingBinding

/**
 * Shown while a translation runs; it closes when the translation ends either way.
 */
class TranslateWaitingDialog : BaseDialogFragment<DialogTranslateWaitingBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        DialogTranslateWaitingBinding.inflate(inflater, container, false)

    override fun initView() {
        isCancelable = false
    }

    override fun initData() {
    }

    fun onTranslateSuccess() {
        dismissAllowingStateLoss()
    }

    fun onTranslateFailed() {
        dismissAllowingStateLoss()
    }
}
