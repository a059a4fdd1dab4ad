/*
 * Declares the suspending contract through which a handler receives a context that accepts items
 * of T.
 */
package app.dispatch.graph.node

interface Handler<T> {
    /**
     * The in projection lets a Handler<Int> take a Context<Number> or Context<Any?> as well as a
     * Context<Int>.
     */
    suspend fun handle(context: Context<in T>)
}
