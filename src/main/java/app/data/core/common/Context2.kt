package app.data.core.common

import app.data.core.common.feedback.Base

/**
 * The constructor parameter is not kept as a property, and the class has no members.
 */
@Suppress("unused")
class Context2(mainDatasource: Base)
