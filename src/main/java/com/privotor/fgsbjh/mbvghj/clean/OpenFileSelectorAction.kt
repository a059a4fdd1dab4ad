/*
 * Invoking it calls requestAllFilesAccess with code 1004 and passes the file-selector trigger as
 * the callback.
 */
package com.privotor.fgsbjh.mbvghj.clean

class OpenFileSelectorAction(private val homeFragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        homeFragment.requestAllFilesAccess(1004) {
            homeFragment.triggerOpenFileSelector()
        }
    }
}
