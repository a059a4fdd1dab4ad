/*
 * Implements Handler for items of any type, null included, through a suspending handle.
 */
package app.dispatch.graph.node

class ListHandler : Handler<Any?> {
    override suspend fun handle(context: Context<in Any?>) {
        TODO()
    }
}
