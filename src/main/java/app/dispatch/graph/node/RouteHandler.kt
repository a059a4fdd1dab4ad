/*
 * Implements Handler for nullable items of any type through a suspending handle.
 */
package app.dispatch.graph.node

class RouteHandler : Handler<Any?> {
    override suspend fun handle(context: Context<in Any?>) {
        TODO()
    }
}
