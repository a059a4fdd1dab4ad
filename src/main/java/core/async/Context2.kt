/*
 * Declares an empty interface with no members or supertypes.
 */
package core.async

interface Context2
