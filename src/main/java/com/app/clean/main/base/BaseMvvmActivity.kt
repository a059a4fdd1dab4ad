/*
 * Activity base with a lazily created view model. initExtras runs before the base onCreate calls
 * its hooks, and observeViewModel runs after all of them.
 */
package com.app.clean.main.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

abstract class BaseMvvmActivity<VM : ViewModel> : BaseActivity() {

    val viewModel: VM by lazy { createViewModel() }

    abstract fun getLayoutResId(): Int
    abstract fun initExtras()
    abstract fun createViewModel(): VM
    abstract fun observeViewModel()

    override fun getLayoutId(): Int = getLayoutResId()

    override fun onCreate(savedInstanceState: Bundle?) {
        initExtras()
        super.onCreate(savedInstanceState)
        observeViewModel()
    }
}
