/*
 * Shows an agreement dialog with a message containing two tappable links, to the terms and to the
 * privacy policy, and two buttons. One button only dismisses the dialog. The other calls
 * onPositive with the dialog as receiver, so the caller decides what happens next, including
 * whether to dismiss. onStart then sizes the window and makes it transparent once the window
 * exists.
 */
package com.nortaza.toutranslate.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SpanUtils
import com.nortaza.toutranslate.R
import com.nortaza.toutranslate.databinding.DialogUserAgreeBinding
import util.AppLogger

class UserAgreeDialog(private val onPositive: UserAgreeDialog.() -> Unit) : DialogFragment() {

    lateinit var bind: DialogUserAgreeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With this off, neither the back key nor a tap outside closes the dialog, so only the
        // buttons can close it.
        isCancelable = false
        bind = DialogUserAgreeBinding.inflate(inflater, container, false)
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
            // Assigning the edited params back pushes them to the window, so the new width, height
            // and animation take effect.
            attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind.b.setOnClickListener { dismiss() }
        // The dialog stays open after this call unless onPositive dismisses it itself.
        bind.c.setOnClickListener { this.onPositive.invoke(this) }

        // Each setClickSpan applies to the text appended just before it, so only the terms and
        // privacy strings become links, while the message and the " and " joiner stay plain.
        SpanUtils.with(bind.d)
            .append(getString(R.string.user_agreement_message1))
            .append(getString(R.string.user_agreement3))
            .setClickSpan(TermsClickSpan(this, requireContext()))
            .append(" and ")
            .append(getString(R.string.user_agreement2))
            .setClickSpan(PrivacyClickSpan(this, requireContext()))
            .create()
    }
}
