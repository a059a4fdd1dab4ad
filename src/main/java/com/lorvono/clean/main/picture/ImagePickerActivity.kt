/*
 * Lists the device's bmp, jpg, png and jpeg images from MediaStore in a four-column grid, lets the
 * user toggle picks, shows the picks in a horizontal strip and hands them to PreviewActivity.
 * loadImages rebuilds the shared items list, and reloadImages then pushes that list to the grid
 * adapter. selectedPaths holds the picks in the order they were made, and it outlives reloads.
 * loadImages re-marks grid items from it, so a reload on onRestart keeps earlier picks visible.
 */
package com.lorvono.clean.main.picture

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.StatusBarUtil
import app.util.ToastUtils
import app.util.ViewClickBinder
import app.ui.util.helper.showConfirmDialog
import app.ui.util.helper.showDeleteDialog
import com.app.clean.main.base.BaseActivity
import com.jf.clear.specialty.R
import kotlinx.android.synthetic.main.activity_choose_picture.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale

class ImagePickerActivity : BaseActivity() {

    /**
     * Stays null until initView() runs, and reloadImages skips setList while it is null.
     */
    var adapter: ImagePickerAdapter? = null
    var checkedAdapter = SelectedImageAdapter()
    private val items = mutableListOf<ImageItem>()
    /**
     * Picks in the order they were made, so the newest is always last. checkedAdapter shows this
     * same list, and it is also the list sent to PreviewActivity.
     */
    private val selectedPaths = arrayListOf<String>()
    override fun onRestart() {
        super.onRestart()
        // Re-queries on return from another screen, so images added or deleted meanwhile show up,
        // and existing picks are marked again.
        reloadImages()
    }

    override fun initView() {
        adapter = ImagePickerAdapter(this, items)
        // Delegates to getSpanSize, which gives type 2 a full row of four cells and every other
        // type one cell.
        adapter?.setGridSpanSizeLookup { gridLayoutManager, itemType, position ->
            getSpanSize(gridLayoutManager, itemType, position)
        }

        adapter?.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val data = baseQuickAdapter.data[position] as ImageItem

            when (view.id) {
                R.id.item_image_selected_img -> {
                    data.isSelected = !data.isSelected
                    if (data.isSelected) {
                        selectedPaths.add(data.path)
                    } else {
                        selectedPaths.remove(data.path)
                    }
                    adapter?.notifyItemChanged(position)
                    checkedAdapter?.setList(selectedPaths)
                    // Scrolls the strip to the newest pick. With three picks it scrolls to
                    // position 2. The complete button is enabled only while at least one pick
                    // exists.
                    if (selectedPaths.size > 0) {
                        choose_picture_recycler_checked.smoothScrollToPosition(selectedPaths.size - 1)
                        choose_picture_complete.isEnabled = true
                    } else {
                        choose_picture_complete.isEnabled = false
                    }

                    choose_picture_selected_quantity.text = selectedPaths.size.toString()
                }
            }
        }


        choose_picture_recycler_list.adapter = adapter
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(this, choose_picture_rl)
        StatusBarUtil.setLightMode(this)
        intent.getStringExtra("again")
        // Four spans, which matches the full-row width that getSpanSize returns for type 2.
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        choose_picture_recycler_list.layoutManager = layoutManager
        choose_picture_recycler_list.itemAnimator = null

        val layoutManager2 = LinearLayoutManager(this)
        layoutManager2.orientation = LinearLayoutManager.HORIZONTAL
        choose_picture_recycler_checked.layoutManager = layoutManager2
        choose_picture_recycler_checked.itemAnimator = null
        choose_picture_recycler_checked.adapter = checkedAdapter

        reloadImages()

        ViewClickBinder.apply {
            bindClick(choose_picture_close, object : ViewClickBinder.Base {
                override fun onClick() {
                    finish()
                }

            })

            bindClick(choose_picture_complete, object : ViewClickBinder.Base {
                override fun onClick() {
                    // Caps a submission at 50 picks. A 51st pick shows a toast and returns before
                    // any dialog opens.
                    if (selectedPaths.size > 50) {
                        ToastUtils.showToast("图片不能超过50张")
                        return
                    }
                    showConfirmDialog(context =  this@ImagePickerActivity) {
                        // Runs after the user confirms. The picked paths go out under the key
                        // "imageUriList", and finish() closes the picker.
                        GlobalScope.launch {
                            hideLoading()
                            val intent = Intent()
                            intent.setClass(this@ImagePickerActivity,PreviewActivity::class.java)
                            intent.putStringArrayListExtra("imageUriList", selectedPaths)
                            startActivity(intent)
                            finish()
                        }
                    }
                }

            })
        }

        checkedAdapter?.setOnDeleteListener(object : SelectedImageAdapter.Base {
            override fun delete(position: Int) {
                showDeleteDialog(context =  this@ImagePickerActivity) {
                    // The lookup reads selectedPaths[position], so it has to run before removeAt
                    // below.
                    // A pick whose file is gone after a reload has no grid item left to unmark.
                    val data = items.findLast { it.path == selectedPaths[position] }
                    data?.isSelected = false
                    // The grid position of the unmarked item is not known here, so the whole grid
                    // is refreshed.
                    adapter!!.notifyDataSetChanged()

                    selectedPaths.removeAt(position)
                    checkedAdapter?.setList(selectedPaths)


                    choose_picture_selected_quantity.text = selectedPaths.size.toString()
                }
            }

        })
    }

    @SuppressLint("CheckResult")
    fun reloadImages() {
        // Mutates items in place, so the adapter receives the same list instance each time.
        loadImages(this)
        adapter?.setList(items)
    }


    private fun getSpanSize(
        gridLayoutManager: GridLayoutManager,
        itemType: Int,
        position: Int
    ): Int {
        // Only type 1 items are built in this class, so each grid item takes one of the four
        // cells.
        return when (itemType) {
            1 -> 1
            2 -> 4
            else -> 1
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_choose_picture
    }

    @SuppressLint("Recycle")
    fun loadImages(context: Context): List<String>? {
        // Cleared first so that repeated reloads do not append duplicate items.
        items.clear()

        val filePaths: MutableList<String> = ArrayList()
        val imageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val cr: ContentResolver = context.contentResolver
        // Queries all columns, with no filter and the provider's default sort order.
        val cursor = cr.query(
            imageUri, null,
            null, null,
            null
        )
        if (null != cursor) cursor.use {
            if (cursor.count > 0) {
                while (cursor.moveToNext()) {
                    val path: String = cursor.getString(
                        cursor.getColumnIndexOrThrow(
                            MediaStore.Images.Media.DATA
                        )
                    )
                    // Takes the text after the last dot. For "/x/a.JPG" this gives "JPG", which is
                    // lowercased to "jpg" and accepted. A path with no dot yields the whole path,
                    // which then fails the match.
                    val substring = path.substring(path.lastIndexOf(".") + 1, path.length)
                    // Only common image file extensions are listed
                    when (substring.lowercase(Locale.getDefault())) {
                        "bmp", "jpg", "png", "jpeg" -> {
                        }
                        else -> continue
                    }
                    val file = File(path)
                    // Skips rows whose file is no longer on disk.
                    if (file.exists()) {
                        filePaths.add(path)
                    }
                }

                // The grid shows the paths in the reverse of the order the provider returned them.
                filePaths.reversed().forEach {
                    val imageItem = ImageItem(it, 1)
                    // Picks kept across a reload stay marked.
                    imageItem.isSelected = it in selectedPaths
                    items.add(imageItem)
                }

                // Returns the paths in provider order, not reversed. reloadImages ignores this
                // value.
                return filePaths
            }
        }
        // Reached when the query returns no cursor or zero rows. items stays empty in that case.
        return null
    }

}
