/*
 * A node applied with an Emitter and a Context2 that may return any result.
 */
package app.dispatch.graph.node

import core.async.Context2

interface GraphNode {
    fun apply(collector: Emitter, context: Context2): Any?
}
