/*
 * Name and grant outcome of a permission request.
 */
package app.runtime.request

class Permission(val name: String, val granted: Boolean)
