/*
 * Handler base whose handle just hands the context to the abstract doHandle.
 */
package app.dispatch.graph.node

abstract class BaseHandler<T> : Handler<T> {

    override suspend fun handle(context: Context<in T>) {
        doHandle(context)
    }

    abstract suspend fun doHandle(context: Context<in T>)
}
