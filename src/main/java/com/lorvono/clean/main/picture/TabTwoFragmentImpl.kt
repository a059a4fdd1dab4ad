/*
 * Inflates a tab whose pick-picture button starts ImagePickerActivity from the block handed to
 * checkPermission together with storagePermissions. No state is kept, and every tap runs the check
 * again.
 */
package com.lorvono.clean.main.picture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.util.ActivityLauncher
import app.util.checkPermission
import app.util.onClick
import app.util.storagePermissions
import com.jf.clear.specialty.R

class TabTwoFragmentImpl : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tab_two, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_pick_picture).onClick {
            requireActivity().checkPermission(requireActivity(), storagePermissions) {
                // Starts the picker with an empty extras array.
                ActivityLauncher.startActivity(requireContext(), ImagePickerActivity::class.java, arrayOf())
            }
        }
    }
}
