/*
 * Implements Handler over nullable items of any type inside a suspending handle call.
 */
package app.dispatch.graph.node

class KeyHandler : Handler<Any?> {
    override suspend fun handle(context: Context<in Any?>) {
        TODO()
    }
}
