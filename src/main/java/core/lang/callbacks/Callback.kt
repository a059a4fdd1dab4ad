/*
 * Declares an empty interface with no members or supertypes.
 */
package core.lang.callbacks

interface Callback
