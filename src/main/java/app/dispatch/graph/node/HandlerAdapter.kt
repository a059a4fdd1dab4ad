package app.dispatch.graph.node

/**
 * Turns a suspend lambda into a handler on BaseHandler without writing a subclass for each one.
 */
class HandlerAdapter<T>(
    @JvmField val delegate: suspend (Context<in T>) -> Unit,
) : BaseHandler<T>() {

    /**
     * Passes the context on to delegate unchanged. Whatever delegate suspends on or throws reaches
     * the caller directly.
     */
    override suspend fun doHandle(context: Context<in T>) {
        delegate(context)
    }
}
