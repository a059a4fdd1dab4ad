/*
 * Takes a FeedbackRemoteDataSource as a plain constructor parameter, keeping no reference and
 * declaring no members.
 */
package app.data.core.common

import app.data.core.common.feedback.FeedbackRemoteDataSource

@Suppress("unused")
class SplashRepository(splashRemoteDataSource: FeedbackRemoteDataSource)
