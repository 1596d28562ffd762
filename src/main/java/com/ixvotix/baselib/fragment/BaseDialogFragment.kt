/*
 * Base for dialogs whose content is a typed view binding. onCreate applies a titleless custom
 * style, and onCreateView stores the binding and returns its root. onViewCreated then calls
 * initView, lets a touch outside the dialog cancel it, registers on the event bus and only after
 * that calls initData. Registration is undone in onDestroyView, so it follows the view's lifetime
 * rather than the fragment's.
 */
package com.ixvotix.baselib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import res.R
import provider.IAppProvider
import loading.LoadingDialog
import utils.EventBusUtils

abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    lateinit var binding:VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //STYLE_NO_TITLE 表示Dialog没有标题部分
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding=createBinding(inflater, container, savedInstanceState)
        return binding.root
    }

    abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): VB

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val provider: IAppProvider =
            requireContext().applicationContext as IAppProvider
        //loadingDialog
        val loadingDialog: LoadingDialog = provider.createLoadingDialog(requireContext())
        //initView
        initView()

        dialog?.apply {
            //点击对话框外部取消对话框
            setCanceledOnTouchOutside(true)
        }

        EventBusUtils.register(this)

        initData()
    }

    abstract fun initView()

    abstract fun initData()
}
