/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package runtime.platform.functions

interface Callback
