/*
 * Wraps a text message; getInstance builds a new one on every call.
 */
package com.common.event.model

class EventMessage(val message: String) {

    companion object {
        fun getInstance(text: String) = EventMessage(text)
    }
}
