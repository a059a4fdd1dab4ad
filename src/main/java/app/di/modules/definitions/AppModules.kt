/*
 * Declares Koin modules that register view models and shared singletons, then combines them into
 * one list so they are loaded together.
 */
package app.di.modules.definitions

import app.data.core.common.FeedbackRepository
import app.data.core.common.feedback.FeedbackRemoteDataSource
import app.data.repository.local.ProfileRepository
import app.data.repository.local.storage.FeedbackStorage
import com.fhuhs.rfjhhs.bvnkhs.FeedbackViewModel
import com.fhuhs.rfjhhs.bvnkhs.ProfileViewModel
import com.fhuhs.rfjhhs.bvnkhs.SettingsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val factoryModule = module {
    // viewModel ties each instance to its Android ViewModel scope, and get() resolves the
    // constructor argument by type.
    viewModel {
        FeedbackViewModel(get())
    }

    viewModel { SettingsViewModel(get()) }

    viewModel { ProfileViewModel(get()) }
}

/**
 * Each single is built lazily once, then shared by every later get().
 */
val singleModule = module {
    single { FeedbackStorage() }
    single { FeedbackRemoteDataSource() }

    single {
        FeedbackRepository(get())
    }

    single { ProfileRepository(get()) }
}

val modules = listOf(factoryModule, singleModule)
