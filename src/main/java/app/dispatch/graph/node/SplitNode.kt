package app.dispatch.graph.node

import core.async.Context2
import core.lang.callbacks.Action

abstract class SplitNode : AgreementConfig {
    @JvmField var head: Action? = null
    @JvmField var children: Array<AgreementConfig>? = null
    abstract override fun apply(collector: Emitter, context: Context2): Any?
}
