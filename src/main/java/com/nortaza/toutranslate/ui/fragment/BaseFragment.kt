/*
 * Base fragment that builds its view from a binding created by the subclass, then runs three setup
 * hooks in a fixed order once the view exists.
 */
package com.nortaza.toutranslate.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<T : ViewBinding> : Fragment() {
    /**
     * Assigned in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bind: T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bind = createBinding(inflater, container)

        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order is fixed: views are set up first, then listeners, then data, so initData can
        // rely on both.
        initView()
        initListeners()
        initData()
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T
    abstract fun initView()
    abstract fun initListeners()
    abstract fun initData()
}
