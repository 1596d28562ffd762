/*
 * Sets the content view from the subclass's binding root in onCreate, then runs initViews,
 * initListeners and initObservers in that order, so later steps find the views ready.
 */
package com.nortaza.toutranslate.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {
    abstract fun initListeners()
    abstract fun initObservers()
    abstract fun initViews()

    abstract val binding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        initViews()
        initListeners()
        initObservers()
    }
}
