package com.privotor.fgsbjh.mbvghj.clean

/**
 * Like the 1004 action, but request 1002 leads to the video page.
 */
class ShowCodeDialogAction1002(private val homeFragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        homeFragment.requestAllFilesAccess(1002) {
            homeFragment.triggerOpenVideoPage()
        }
    }
}
