/*
 * Tests the file-list screens: APKs, documents of one type, photos and videos, and audio with
 * sorting. Each screen is started with its int extra, rows are tapped through the BaseQuickAdapter
 * listeners, and deletions are confirmed in the latest dialog. Files come from ScreenTest.file
 * under external storage. MediaStore queries are answered by MediaStoreProvider, or by
 * DeniedMediaStore where a test registers it for the same authority.
 */
package com.privotor.fgsbjh.mbvghj.clean

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cleandata.model.bean.FileItem
import com.jf.clear.specialty.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import io.reactivex.plugins.RxJavaPlugins
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FileListsTest : ScreenTest() {

    /**
     * The cast is unchecked, so an adapter holding other items fails only when an item is read as
     * a FileItem.
     */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.list() = adapter as BaseQuickAdapter<FileItem, *>

    private fun Activity.items() = findViewById<RecyclerView>(R.id.recycler_view).list()

    /**
     * Calls the item-click listener directly with a fresh View, as a row tap would, so the list
     * need not be laid out; the !! fails the test if no listener is set.
     */
    private fun Activity.tap(i: Int) = items().let { it.getOnItemClickListener()!!.onItemClick(it, View(this), i) }

    private fun Activity.names() = items().data.map { it.name }

    @Test
    fun apkListSelectsAtMostTenAndDeletesTheSelection() {
        // Eleven APKs in separate folders; notes.txt must not be listed.
        val apks = (0..10).map { file("d$it/app$it.apk") }
        file("notes.txt")
        val a = start(WasteActivity::class.java)
        val shown = a.names()
        assertEquals(apks.map { it.name }.sorted(), shown.sorted())

        (0..10).forEach { a.tap(it) }
        assertEquals("一次最多删除10个文件", ShadowToast.getTextOfLatestToast())
        assertEquals("已选择10个", a.text(R.id.tv_select_count))
        a.tap(0)
        assertEquals("已选择9个", a.text(R.id.tv_select_count))

        a.click(R.id.tv_clear)
        assertEquals("确定删除选中的9个文件吗？", dialogText(R.id.tv_content))
        dialogClick(R.id.tv_sure)
        // Shown rows 0 and 10 remain, because row 0 was deselected and row 10 was the one refused
        // at the limit; the other nine files are deleted.
        assertEquals(listOf(shown[0], shown[10]), a.names())
        assertEquals(a.names().sorted(), apks.filter { it.exists() }.map { it.name }.sorted())
        assertEquals("已选择0个", a.text(R.id.tv_select_count))
    }

    @Test
    fun documentsOfOneTypeAreListedAndDeleted() {
        val pdf = file("docs/report.pdf")
        file("docs/letter.doc")
        // file_type 4 titles the screen PDF and lists only .pdf files, so letter.doc is left out.
        val a = start(RecycleBinActivity::class.java, "file_type" to 4)
        assertEquals("PDF", a.text(R.id.tv_title))
        assertEquals(listOf("report.pdf"), a.names())
        a.tap(0)
        a.click(R.id.tv_clear)
        dialogClick(R.id.tv_sure)
        assertFalse(pdf.exists())
        assertEquals(emptyList<String>(), a.names())
    }

    @Test
    fun photosAndVideosComeFromMediaStore() {
        val photo = file("DCIM/p.jpg")
        file("Movies/v.mp4")
        file("Music/s.mp3")
        // With file_type 1 the list holds the video and the photo but not the mp3; with file_type
        // 2 it holds only the photo.
        assertEquals(listOf("v.mp4", "p.jpg"), start(MediaCleanActivity::class.java, "file_type" to 1).names())
        val a = start(MediaCleanActivity::class.java, "file_type" to 2)
        assertEquals(listOf("p.jpg"), a.names())
        a.tap(0)
        assertEquals("已选择1张", a.text(R.id.tv_select_count))
        a.click(R.id.tv_clear)
        dialogClick(R.id.tv_sure)
        assertFalse(photo.exists())
    }

    @Test
    fun sortingWhileTheScanRunsLetsTheScanFinish() {
        // Moves io work from trampoline onto clock, so the scan is still pending when a sort is
        // chosen. triggerActions then runs the scan, and both files must still be listed.
        RxJavaPlugins.setIoSchedulerHandler { clock }
        file("Music/b.mp3")
        file("Music/a.mp3")
        val a = start(MediaCleanActivity2::class.java, "mediaType" to 1)
        a.click(R.id.tv_sort)
        dialogClick(R.id.tv_sort_name)
        clock.triggerActions()
        idle()
        assertEquals(setOf("a.mp3", "b.mp3"), a.names().toSet())
    }

    @Test
    fun aRefusedMediaQueryShowsAnEmptyList() {
        file("DCIM/p.jpg")
        file("Music/s.mp3")
        // Registered for the MediaStore authority after ScreenTest's provider, so both screens'
        // queries reach this one and throw.
        Robolectric.setupContentProvider(DeniedMediaStore::class.java, MediaStore.AUTHORITY)
        for (a in listOf(start(MediaCleanActivity::class.java, "file_type" to 2), start(MediaCleanActivity2::class.java, "mediaType" to 1))) {
            // Each screen must still show its content area, with an empty list, when the query is
            // refused.
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_content).visibility)
            assertEquals(emptyList<String>(), a.names())
        }
    }

    @Test
    fun audioSortsByNameSizeDateAndMoreDeletesOne() {
        val day = 86_400_000L
        // Sizes 300, 100 and 200 and ages of 1, 3 and 2 days give each sort its own order.
        file("Music/b.mp3", 300, 1 * day)
        file("Music/a.mp3", 100, 3 * day)
        val c = file("Music/C.mp3", 200, 2 * day)
        val a = start(MediaCleanActivity2::class.java, "mediaType" to 1)
        fun sortBy(id: Int): List<String> {
            a.click(R.id.tv_sort)
            dialogClick(id)
            return a.names()
        }
        // Name order a, b, C places C last, so the sort ignores case.
        assertEquals(listOf("a.mp3", "b.mp3", "C.mp3"), sortBy(R.id.tv_sort_name))
        // Size order runs 100, 200, 300, which gives a, C, b.
        assertEquals(listOf("a.mp3", "C.mp3", "b.mp3"), sortBy(R.id.tv_sort_size))
        // Date order runs 1, 2, 3 days, oldest first, which gives b, C, a.
        assertEquals(listOf("b.mp3", "C.mp3", "a.mp3"), sortBy(R.id.tv_sort_date))

        val list = a.items()
        // A View whose id is iv_more takes the listener's more-button path for row 1, which is
        // C.mp3 after the date sort; after the delete, b and a keep their order.
        list.getOnItemChildClickListener()!!.onItemChildClick(list, View(a).apply { id = R.id.iv_more }, 1)
        assertEquals("C.mp3", dialogText(R.id.tv_name))
        dialogClick(R.id.tv_sure)
        assertFalse(c.exists())
        assertEquals(listOf("b.mp3", "a.mp3"), a.names())
    }
}

// A MediaStore that refuses every query, as it does without the storage permission.
class DeniedMediaStore : ContentProvider() {
    override fun onCreate() = true
    /**
     * Throwing here makes each resolver query on this authority raise SecurityException.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        throw SecurityException("denied")
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
}
