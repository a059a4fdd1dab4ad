/*
 * Implements Handler over items of any type, nullable ones included, within a suspending call.
 */
package app.dispatch.graph.node

class NodeHandler : Handler<Any?> {
    override suspend fun handle(context: Context<in Any?>) {
        TODO()
    }
}
