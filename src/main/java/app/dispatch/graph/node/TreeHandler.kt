/*
 * Implements Handler for nullable items of any type through a suspending handle call.
 */
package app.dispatch.graph.node

class TreeHandler : Handler<Any?> {
    override suspend fun handle(context: Context<in Any?>) {
        TODO()
    }
}
