/*
 * Tests ImagePickerActivity over files written to DCIM on external storage, with
 * MediaStoreProvider registered before each test. jpg, png, bmp and jpeg files are listed, b.PNG
 * included, while gif and webp are not. Picks appear in the checked strip in pick order, and
 * confirming opens PreviewActivity with them. Removing an image from the strip unpicks it, picks
 * survive a restart, and more than fifty picks are refused.
 */
package com.app.picture

import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jf.clear.specialty.R
import com.lorvono.clean.main.picture.ImagePickerActivity
import com.lorvono.clean.main.picture.PreviewActivity
import com.stub.media.MediaStoreProvider
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImagePickerTest {
    private val dir by lazy { File(Environment.getExternalStorageDirectory(), "DCIM").apply { mkdirs() } }

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    }

    /**
     * Files hold 8 zero bytes, so only names and extensions vary; the written paths are returned.
     */
    private fun images(vararg names: String) = names.map { File(dir, it).apply { writeBytes(ByteArray(8)) }.path }

    private fun open() = Robolectric.buildActivity(ImagePickerActivity::class.java).setup().get()

    /**
     * Calls the adapter's child-click listener with a fresh view carrying the selection-mark id
     * instead of clicking a laid-out row, so any position works, even 50 in the limit test.
     */
    private fun pick(a: ImagePickerActivity, position: Int) {
        val adapter = a.adapter!!
        val mark = View(a).apply { id = R.id.item_image_selected_img }
        adapter.getOnItemChildClickListener()!!.onItemChildClick(adapter, mark, position)
    }

    private fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listsExistingImagesPicksAndPreviewsThem() {
        val paths = images("a.jpg", "b.PNG", "c.bmp", "d.jpeg")
        images("e.gif", "f.webp")
        val a = open()
        // Compared as sets since listing order is not asserted.
        assertEquals(paths.toSet(), a.adapter!!.data.map { it.path }.toSet())

        pick(a, 2)
        pick(a, 0)
        val picked = listOf(a.adapter!!.data[2].path, a.adapter!!.data[0].path)
        // The strip keeps pick order: picking 2 then 0 gives data[2] then data[0].
        assertEquals(picked, a.checkedAdapter.data)

        a.findViewById<View>(R.id.choose_picture_complete).performClick()
        confirm()
        // Polls up to 100 times 20 ms for the started activity; firstNotNullOf throws
        // NoSuchElementException if none turns up.
        val next = (0 until 100).firstNotNullOf { shadowOf(a).nextStartedActivity ?: Thread.sleep(20).let { null } }
        assertEquals(PreviewActivity::class.java.name, next.component!!.className)
        assertEquals(picked, next.getStringArrayListExtra("imageUriList"))
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, next).setup().get()
        val shown = preview.findViewById<LinearLayout>(R.id.ll_preview)
        assertEquals(picked[1], (shown.getChildAt(3) as TextView).text.toString())
    }

    @Test
    fun removingFromTheStripUnpicksTheImage() {
        images("a.jpg", "b.jpg")
        val a = open()
        pick(a, 0)
        pick(a, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val strip = a.findViewById<RecyclerView>(R.id.choose_picture_recycler_checked)
        strip.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_selected_delete).performClick()
        confirm()
        assertEquals(listOf(a.adapter!!.data[1].path), a.checkedAdapter.data)
        assertEquals(false, a.adapter!!.data[0].isSelected)
        assertEquals("1", a.findViewById<TextView>(R.id.choose_picture_selected_quantity).text.toString())
    }

    @Test
    fun picksStayMarkedAfterARestartAndAGoneOneLeavesTheStrip() {
        images("a.jpg", "b.jpg")
        val c = Robolectric.buildActivity(ImagePickerActivity::class.java).setup()
        val a = c.get()
        pick(a, 0)
        pick(a, 1)
        val gone = a.adapter!!.data[0].path
        File(gone).delete()
        // Cycling through stop and restart reloads the list, which now holds only the surviving
        // file.
        c.pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), a.adapter!!.data.map { it.isSelected })
        // The remaining image is now at position 0; picking it again unpicks it, leaving only the
        // deleted path in the strip until its delete button is used.
        pick(a, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(gone), a.checkedAdapter.data)

        val strip = a.findViewById<RecyclerView>(R.id.choose_picture_recycler_checked)
        strip.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_selected_delete).performClick()
        confirm()
        assertEquals(emptyList<String>(), a.checkedAdapter.data)
        assertEquals("0", a.findViewById<TextView>(R.id.choose_picture_selected_quantity).text.toString())
    }

    @Test
    fun moreThanFiftyPicturesAreRefused() {
        images(*Array(51) { "p$it.jpg" })
        val a = open()
        for (i in 0 until 51) pick(a, i)
        a.findViewById<View>(R.id.choose_picture_complete).performClick()
        assertEquals("图片不能超过50张", ShadowToast.getTextOfLatestToast())
        // The limit toast comes instead of the confirm dialog, so no dialog exists at all.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
