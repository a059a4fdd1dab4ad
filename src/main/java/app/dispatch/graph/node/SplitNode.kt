/*
 * Abstract GraphNode whose head Action and children array start null and are exposed as plain
 * @JvmField fields. Subclasses implement apply.
 */
package app.dispatch.graph.node

import core.async.Context2
import core.lang.callbacks.Action

abstract class SplitNode : GraphNode {
    @JvmField var head: Action? = null
    @JvmField var children: Array<GraphNode>? = null
    abstract override fun apply(collector: Emitter, context: Context2): Any?
}
