/*
 * Shows a non-cancelable guide dialog whose cancel button shows a countdown before it is re-styled
 * and enabled. The confirm button hands control to the caller by calling onPositive with the
 * dialog as receiver. onViewCreated wires both buttons and then starts the countdown coroutine in
 * the fragment's lifecycleScope, so destroying the fragment cancels the countdown. onStart makes
 * the window transparent and sets its width and animation.
 */
package com.nortaza.toutranslate.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.nortaza.toutranslate.R
import com.nortaza.toutranslate.databinding.DialogVpnGuideBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.AppLogger

class UserGuideDialog(private val onPositive: UserGuideDialog.() -> Unit) : DialogFragment() {

    private lateinit var bind: DialogVpnGuideBinding

    // Counts down five seconds on the cancel button, then re-styles and enables it
    private fun countDownJob() = lifecycleScope.launch {
        var countDown = 5
        // The label reads the cancel text followed by "(5s)", then "(4s)" and so on down to
        // "(1s)", each shown for one second, about five seconds in all.
        while (countDown > 0) {
            bind.b.text = getString(R.string.cancel) + "(" + countDown + "s)"
            countDown -= 1
            delay(1000L)
        }
        // This runs only after the loop ends, and if the fragment is destroyed first, the
        // cancelled scope stops at delay and this block never runs.
        bind.b.apply {
            text = getText(R.string.cancel)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.guide_gray))
            setBackgroundResource(R.drawable.btn_negative_bg)
            isEnabled = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Blocks the back key and outside taps, so the dialog closes only through its buttons.
        isCancelable = false
        bind = DialogVpnGuideBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onStart() {
        super.onStart()
        //去掉 dialog 背景色
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            // dialog弹出动画
            params.windowAnimations = R.style.Animation_Design_BottomSheetDialog
            // dialog 宽度
            params.width = AppLogger.dpToPx(272f).toInt()
            // dialog 高度
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Writing the params back applies the size and animation changes to the window.
            attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind.b.setOnClickListener { dismiss() }
        bind.c.setOnClickListener { this.onPositive.invoke(this) }

        // lifecycleScope uses the immediate main dispatcher, so the "(5s)" label is set before
        // this call returns.
        countDownJob()
    }
}
