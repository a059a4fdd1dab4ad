/*
 * Turns each document-type row into a numbered launch of RecycleBinActivity.
 */
package com.privotor.fgsbjh.mbvghj.clean

import android.view.View
import app.util.ActivityLauncher
import app.util.onClick
import com.app.clean.main.base.BaseActivity
import com.jf.clear.specialty.R

/** Document-type chooser: each row opens RecycleBinActivity with its file_type (1 DOC … 6 ZIP). */
class CleanActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_clean

    override fun initView() {
        // The number is the list position plus one, so this order must match DOCS in FileManager,
        // which documents indexes by fileType − 1.
        listOf(R.id.tv_doc, R.id.tv_xls, R.id.tv_ppt, R.id.tv_pdf, R.id.tv_txt, R.id.tv_zip).forEachIndexed { i, id ->
            findViewById<View>(id).onClick {
                ActivityLauncher.startActivity(this, RecycleBinActivity::class.java, arrayOf("file_type" to i + 1))
            }
        }
    }
}
