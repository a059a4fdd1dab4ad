/*
 * Implements Context for items of any type, null included, through a suspending emit.
 */
package app.dispatch.graph.node

class FilterEmitter : Context<Any?> {
    override suspend fun emit(item: Any?) {
        TODO()
    }
}
