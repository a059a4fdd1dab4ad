/*
 * Implements Context through a suspending emit that takes any item, including null.
 */
package app.dispatch.graph.node

class RouteEmitter : Context<Any?> {
    override suspend fun emit(item: Any?) {
        TODO()
    }
}
