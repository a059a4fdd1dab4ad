/*
 * Implements Handler for items of any type, nullable ones included, through a suspending handle.
 */
package app.dispatch.graph.node

class FilterHandler : Handler<Any?> {
    override suspend fun handle(context: Context<in Any?>) {
        TODO()
    }
}
