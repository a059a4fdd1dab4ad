/*
 * Abstract GraphNode that leaves apply(collector, context) for subclasses to implement.
 */
package app.dispatch.graph.node

import core.async.Context2

abstract class ParseNode : GraphNode {
    abstract override fun apply(collector: Emitter, context: Context2): Any?
}
