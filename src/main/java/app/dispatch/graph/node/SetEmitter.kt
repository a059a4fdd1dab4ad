/*
 * Implements Context for items of any type, nullable ones included, via a suspending emit.
 */
package app.dispatch.graph.node

class SetEmitter : Context<Any?> {
    override suspend fun emit(item: Any?) {
        TODO()
    }
}
