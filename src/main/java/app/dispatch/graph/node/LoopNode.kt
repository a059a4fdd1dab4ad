/*
 * Abstract GraphNode whose head Callback and children array start null, with no accessors, because
 * of @JvmField. Subclasses implement apply.
 */
package app.dispatch.graph.node

import core.async.Context2
import core.lang.callbacks.Callback

abstract class LoopNode : GraphNode {
    @JvmField var head: Callback? = null
    @JvmField var children: Array<GraphNode>? = null
    abstract override fun apply(collector: Emitter, context: Context2): Any?
}
