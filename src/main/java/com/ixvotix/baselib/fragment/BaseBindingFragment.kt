/*
 * Feeds BaseFragment a view binding: createView stores the subclass's binding in binding and
 * returns its root, which BaseFragment places into base_container, so binding is ready once
 * initView runs.
 */
package com.ixvotix.baselib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<VB : ViewBinding> :
    BaseFragment() {

    //binding对象
    lateinit var binding : VB
    final override fun createView(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        //将binding绑定到当前的fragment
        binding=createBinding(inflater, savedInstanceState)
        return binding.root
    }

    abstract fun createBinding(inflater: LayoutInflater, savedInstanceState: Bundle?) : VB
}
