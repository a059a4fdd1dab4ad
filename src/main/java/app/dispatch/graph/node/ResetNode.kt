/*
 * Abstract Emitter. Subclasses implement emit, which receives a value and a Context2.
 */
package app.dispatch.graph.node

import core.async.Context2

abstract class ResetNode : Emitter {
    abstract override fun emit(value: Any?, context: Context2): Any?
}
