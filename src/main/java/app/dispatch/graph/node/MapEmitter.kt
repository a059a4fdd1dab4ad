/*
 * Implements Context through a suspending emit whose item may be of any type or null.
 */
package app.dispatch.graph.node

class MapEmitter : Context<Any?> {
    override suspend fun emit(item: Any?) {
        TODO()
    }
}
