/*
 * Declares an empty interface that scanInstalledApps accepts as an optional parameter.
 */
package app.feature.security.antivirus.engine

interface Context2 {

}
