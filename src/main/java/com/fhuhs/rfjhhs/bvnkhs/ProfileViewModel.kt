/*
 * Keeps a ProfileRepository, publicly, in a ViewModel that has no other members.
 */
package com.fhuhs.rfjhhs.bvnkhs

import androidx.lifecycle.ViewModel
import app.data.repository.local.ProfileRepository

class ProfileViewModel(val repository: ProfileRepository) : ViewModel()
