/*
 * Implements Context through a suspending emit that accepts any item, including null.
 */
package app.dispatch.graph.node

class IndexEmitter : Context<Any?> {
    override suspend fun emit(item: Any?) {
        TODO()
    }
}
