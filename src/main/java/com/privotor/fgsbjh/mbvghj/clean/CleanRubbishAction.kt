/*
 * Wraps the fragment's rubbish-clean trigger as a callable, no-argument action.
 */
package com.privotor.fgsbjh.mbvghj.clean

class CleanRubbishAction(private val homeFragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        homeFragment.triggerCleanRubbish()
    }
}
