/*
 * Abstract Emitter. Subclasses implement emit, which takes any value, including null.
 */
package app.dispatch.graph.node

import core.async.Context2

abstract class FlushNode : Emitter {
    abstract override fun emit(value: Any?, context: Context2): Any?
}
