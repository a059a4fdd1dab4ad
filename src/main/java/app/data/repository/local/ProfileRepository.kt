/*
 * Holds a FeedbackStorage given at construction and adds no behaviour.
 */
package app.data.repository.local

import app.data.repository.local.storage.FeedbackStorage

class ProfileRepository(val storage: FeedbackStorage)
