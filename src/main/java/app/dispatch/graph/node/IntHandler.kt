/*
 * Implements Handler for Int, accepting a context typed Int or any supertype, such as Number.
 */
package app.dispatch.graph.node

class IntHandler : Handler<Int> {
    override suspend fun handle(context: Context<in Int>) {
        TODO()
    }
}
