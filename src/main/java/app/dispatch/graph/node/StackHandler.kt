/*
 * Implements Handler over items of any type, null included, within a suspending handle.
 */
package app.dispatch.graph.node

class StackHandler : Handler<Any?> {
    override suspend fun handle(context: Context<in Any?>) {
        TODO()
    }
}
