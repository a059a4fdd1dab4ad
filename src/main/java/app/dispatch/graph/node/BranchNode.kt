package app.dispatch.graph.node

import core.async.Context2
import core.lang.callbacks.Action

abstract class BranchNode : AgreementConfig {
    @JvmField var head: Action? = null
    /**
     * Null until assigned; check before iterating, since no empty default exists.
     */
    @JvmField var children: Array<AgreementConfig>? = null
    abstract override fun apply(collector: Emitter, context: Context2): Any?
}
