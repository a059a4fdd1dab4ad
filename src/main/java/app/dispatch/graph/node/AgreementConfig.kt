package app.dispatch.graph.node

import core.async.Context2

interface AgreementConfig {
    fun apply(collector: Emitter, context: Context2): Any?
}
