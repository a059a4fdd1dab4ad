/*
 * Declares an empty interface with no members.
 */
package core.lang.callbacks

interface Action
