/*
 * Abstract Emitter. Subclasses implement emit, which returns a nullable result.
 */
package app.dispatch.graph.node

import core.async.Context2

abstract class PrintNode : Emitter {
    abstract override fun emit(value: Any?, context: Context2): Any?
}
