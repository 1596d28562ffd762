/*
 * Supplies BaseActivity's content through a typed view binding. layoutId is pinned to 0, so
 * BaseActivity always calls createBinding, which stores the result in binding before initView
 * runs.
 */
package com.ixvotix.baselib.activity

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

abstract class BaseBindingActivity<VB : ViewBinding> :
    BaseActivity() {

    lateinit var binding : VB
    final override val layoutId: Int
        get() = 0

    final override fun createBinding(inflater: LayoutInflater): ViewBinding? {
         binding = inflateBinding(inflater)
        return binding
    }

    abstract fun inflateBinding(inflater: LayoutInflater): VB

}
