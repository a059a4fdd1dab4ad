/*
 * Abstract Emitter that leaves emit(value, context) for subclasses to implement.
 */
package app.dispatch.graph.node

import core.async.Context2

abstract class CloseNode : Emitter {
    abstract override fun emit(value: Any?, context: Context2): Any?
}
