/*
 * Empty class with no members; ProfileRepository takes one as its storage.
 */
package app.data.repository.local.storage

class FeedbackStorage
