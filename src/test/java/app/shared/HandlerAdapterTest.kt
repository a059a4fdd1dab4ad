/*
 * Checks that HandlerAdapter runs its lambda with the Context given to handle. Items emitted
 * before and after a yield both reach the sink in order. An exception from the lambda leaves
 * handle with the earlier items already recorded. The sink appends every emitted item to seen,
 * which starts empty for each test.
 */
package app.shared

import app.dispatch.graph.node.Context
import app.dispatch.graph.node.Handler
import app.dispatch.graph.node.HandlerAdapter
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class HandlerAdapterTest {

    private val seen = mutableListOf<Any?>()
    private val sink = object : Context<Any?> {
        override suspend fun emit(item: Any?) {
            seen.add(item)
        }
    }

    @Test
    fun handleRunsDelegateAcrossSuspension() = runBlocking {
        val handler: Handler<Int> = HandlerAdapter { it.emit(1); yield(); it.emit(2) }
        handler.handle(sink)
        assertEquals(listOf<Any?>(1, 2), seen)
    }

    @Test
    fun delegateFailureReachesCaller() {
        val handler: Handler<Int> = HandlerAdapter { it.emit(1); throw IllegalStateException("stop") }
        val error = assertThrows(IllegalStateException::class.java) { runBlocking { handler.handle(sink) } }
        assertEquals("stop", error.message)
        assertEquals(listOf<Any?>(1), seen)
    }
}
