/*
 * Suspending sink that receives items of type T through emit.
 */
package app.dispatch.graph.node

interface Context<T> {
    suspend fun emit(item: T)
}
