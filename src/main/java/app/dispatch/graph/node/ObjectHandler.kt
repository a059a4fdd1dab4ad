/*
 * Implements Handler for non-null items only, so its context must accept Any.
 */
package app.dispatch.graph.node

class ObjectHandler : Handler<Any> {
    override suspend fun handle(context: Context<in Any>) {
        TODO()
    }
}
