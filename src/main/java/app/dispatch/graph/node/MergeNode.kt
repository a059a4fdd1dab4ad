/*
 * Abstract GraphNode. Subclasses implement apply against an Emitter and a Context2.
 */
package app.dispatch.graph.node

import core.async.Context2

abstract class MergeNode : GraphNode {
    abstract override fun apply(collector: Emitter, context: Context2): Any?
}
