/*
 * Activity base that sets getLayoutId as the content view and then calls a fixed series of empty
 * hooks in onCreate. It also owns a loading dialog that is built on first use.
 */
package com.app.clean.main.base

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity

abstract class BaseActivity : FragmentActivity() {

    private var loadingDialog: Dialog? = null

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // The hooks run in this order, once per onCreate. Both overloads of each pair run, so
        // overriding both does the setup twice.
        initView(savedInstanceState)
        initView()
        setupViews()
        setupViews(savedInstanceState)
        onViewReady()
        onInit(savedInstanceState)
        initData()
        initListeners()
        loadAd()
        loadBannerAd()
        initAd()
        showBannerAd()
        postNotifyEvent()
    }

    open fun initView(savedInstanceState: Bundle?) {}
    open fun initView() {}
    open fun setupViews() {}
    open fun setupViews(savedInstanceState: Bundle?) {}
    open fun onViewReady() {}
    open fun onInit(savedInstanceState: Bundle?) {}
    open fun initData() {}
    open fun initListeners() {}
    open fun loadAd() {}
    open fun loadBannerAd() {}
    open fun initAd() {}
    open fun showBannerAd() {}
    open fun postNotifyEvent() {}

    fun showLoading() {
        // Built once on first use and reused after that; a ProgressBar is its whole content.
        if (loadingDialog == null) {
            loadingDialog = Dialog(this).apply { setContentView(ProgressBar(context)) }
        }
        loadingDialog?.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        // Dismissing here stops the loading dialog from outliving the activity's window.
        hideLoading()
        super.onDestroy()
    }
}
