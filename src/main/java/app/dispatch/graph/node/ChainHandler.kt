/*
 * Implements Handler for items of any type, holding a Callback and a handler array that are
 * assigned after construction.
 */
package app.dispatch.graph.node

import runtime.platform.functions.Callback

class ChainHandler : Handler<Any?> {
    /**
     * Declared lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var first: Callback
    /**
     * Also lateinit; the out projection lets an array of any Handler<Any?> subtype, such as
     * Array<ChainHandler>, be assigned here.
     */
    lateinit var handlers: Array<out Handler<Any?>>

    override suspend fun handle(context: Context<in Any?>) {
        TODO()
    }
}
