/*
 * Lists the paths passed in the imageUriList extra: a count line, then a full-width image and its
 * path text for each path.
 */
package com.lorvono.clean.main.picture

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.clean.main.base.BaseActivity
import com.jf.clear.specialty.R

// 预览选中的图片
class PreviewActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_preview

    override fun initView() {
        // A missing extra becomes an empty list, so the count reads 0 and no rows are added.
        val paths = intent.getStringArrayListExtra("imageUriList").orEmpty()
        findViewById<TextView>(R.id.tv_preview_count).text = "已选${paths.size}张图片"
        val list = findViewById<LinearLayout>(R.id.ll_preview)
        // 200 dp in pixels, e.g. 550 at density 2.75.
        val height = (200 * resources.displayMetrics.density).toInt()
        paths.forEach {
            list.addView(ImageView(this).apply {
                // sampleSize 2 halves each side, against 4 in the picker grid.
                showImageFile(it, 2)
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height))
            list.addView(TextView(this).apply { text = it })
        }
    }
}
