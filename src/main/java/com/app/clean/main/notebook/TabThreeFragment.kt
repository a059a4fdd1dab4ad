/*
 * Shows the saved notebook cover and lets the user change it. Tapping the cover row opens
 * NotebookPictureDialog. A pick saves the image id through setNotebookId, redraws the cover and
 * closes the dialog.
 */
package com.app.clean.main.notebook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.util.notebookId
import app.util.onClick
import app.util.setNotebookId
import com.jf.clear.specialty.R

class TabThreeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tab_three, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showCover()
        view.findViewById<View>(R.id.tv_notebook_cover).onClick {
            val dialog = NotebookPictureDialog.newInstance(requireContext())
            dialog.setListener(object : NotebookPictureDialog.OnPictureSelectedListener {
                override fun onPictureSelected(item: PictureItem) {
                    setNotebookId(item.id)
                    showCover()
                    dialog.dismiss()
                }
            })
            // Uses the child fragment manager, so the dialog is tied to this fragment.
            dialog.showDialog(childFragmentManager, "notebook_picture")
        }
    }

    private fun showCover() {
        // 0 means no cover has been chosen, which leaves the layout's default image. Any other
        // value is used directly as a drawable resource id.
        if (notebookId() != 0) requireView().findViewById<ImageView>(R.id.iv_notebook_cover).setImageResource(notebookId())
    }
}
