package com.privotor.fgsbjh.mbvghj.clean

/**
 * Like OpenFileSelectorAction, but request 1002 leads to the video page.
 */
class OpenVideoPageAction(private val homeFragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        homeFragment.requestAllFilesAccess(1002) {
            homeFragment.triggerOpenVideoPage()
        }
    }
}
