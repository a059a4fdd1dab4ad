/*
 * Hosts TabThreeFragment in a bare FragmentActivity and opens NotebookPictureDialog, which is
 * found in the tab's child fragment manager under "notebook_picture". Saving with nothing chosen
 * toasts and leaves notebookId at 0. Choosing the cover at adapter position 2 and saving stores
 * R.mipmap.ic_notebook_7 and shows it in the tab. The second test checks that the selected mark
 * lasts through pause and resume, and that the dialog is restored when the activity is recreated.
 */
package com.app.clean.main.notebook

import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.util.notebookId
import com.jf.clear.specialty.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotebookCoverTest {

    @Test
    fun savingWithoutAChoiceIsRefusedAndAChosenCoverIsStoredAndShown() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = TabThreeFragment()
        // commitNow adds the fragment synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        tab.requireView().findViewById<View>(R.id.tv_notebook_cover).performClick()
        // The dialog is added by a fragment transaction, which only runs once the main looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = tab.childFragmentManager.findFragmentByTag("notebook_picture") as NotebookPictureDialog
        val view = dialog.requireView()

        view.findViewById<View>(R.id.tv_notebook_picture_save).performClick()
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())
        assertEquals(0, notebookId())

        val list = view.findViewById<RecyclerView>(R.id.recycler_notebook_picture)
        // findViewHolderForAdapterPosition returns null for rows not laid out, hence the !!.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.iv_picture).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        view.findViewById<View>(R.id.tv_notebook_picture_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.mipmap.ic_notebook_7, notebookId())
        val cover = tab.requireView().findViewById<ImageView>(R.id.iv_notebook_cover)
        assertEquals(R.mipmap.ic_notebook_7, shadowOf(cover.drawable).createdFromResId)
    }

    @Test
    fun aChoiceSurvivesPauseAndTheDialogSurvivesRecreation() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val tab = TabThreeFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        tab.requireView().findViewById<View>(R.id.tv_notebook_cover).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // row and mark look the dialog up on every call, so after pause and resume they read the
        // current views rather than ones captured earlier.
        fun row() = tab.childFragmentManager.findFragmentByTag("notebook_picture")!!.requireView()
            .findViewById<RecyclerView>(R.id.recycler_notebook_picture).findViewHolderForAdapterPosition(2)!!.itemView
        fun mark() = shadowOf(row().findViewById<ImageView>(R.id.iv_picture_selected).drawable).createdFromResId
        row().findViewById<View>(R.id.iv_picture).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.mipmap.ic_picture_selected, mark())

        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.mipmap.ic_picture_selected, mark())

        controller.recreate()
        // single() also asserts that recreation leaves exactly one fragment in the activity's
        // manager.
        val restored = controller.get().supportFragmentManager.fragments.single() as TabThreeFragment
        assertNotNull(restored.childFragmentManager.findFragmentByTag("notebook_picture"))
    }
}
