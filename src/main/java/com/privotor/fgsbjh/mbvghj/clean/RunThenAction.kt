/*
 * Callable wrapper that runs the optional then action and does nothing when it is null.
 */
package com.privotor.fgsbjh.mbvghj.clean

class RunThenAction(private val then: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        then?.invoke()
    }
}
