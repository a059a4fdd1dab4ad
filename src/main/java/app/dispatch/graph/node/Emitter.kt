/*
 * Takes a value and a Context2 through emit and may return any result.
 */
package app.dispatch.graph.node

import core.async.Context2

interface Emitter {
    fun emit(value: Any?, context: Context2): Any?
}
