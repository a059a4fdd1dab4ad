/*
 * Implements Context through a suspending emit whose item may be any type or null.
 */
package app.dispatch.graph.node

class SortEmitter : Context<Any?> {
    override suspend fun emit(item: Any?) {
        TODO()
    }
}
