/*
 * Shows a dialog fragment whose one button runs the onPositive callback given at construction and
 * then dismisses the dialog. The callback runs first, so whatever it starts begins while the
 * dialog is still shown.
 */
package com.nortaza.toutranslate.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixvotix.baselib.fragment.BaseDialogFragment
import com.nortaza.toutranslate.databinding.DialogPermissionBinding

/**
 * Tells why the camera permission is needed; its button runs [onPositive] and closes.
 */
class PermissionDialog(private val onPositive: () -> Unit) : BaseDialogFragment<DialogPermissionBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        DialogPermissionBinding.inflate(inflater, container, false)

    override fun initView() {
        binding.btnSettings.setOnClickListener {
            onPositive()
            dismiss()
        }
    }

    override fun initData() {
    }
}
