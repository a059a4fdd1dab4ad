/*
 * Implements Context for nullable items of any type through a suspending emit.
 */
package app.dispatch.graph.node

class ListEmitter : Context<Any?> {
    override suspend fun emit(item: Any?) {
        TODO()
    }
}
