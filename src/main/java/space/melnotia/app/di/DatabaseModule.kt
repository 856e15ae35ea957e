/*
 * Registers the three preference storage classes in a Koin module as factories, so each injection
 * creates a new storage instance.
 */
package space.melnotia.app.di

import org.koin.dsl.module
import space.melnotia.app.data.database.PushTokenPreferencesStorage
import space.melnotia.app.data.database.StaticInfoSharedPreferencesStorage
import space.melnotia.app.data.database.VisualEffectsSharedPreferencesStorage

val databaseModule = module {
    factory { VisualEffectsSharedPreferencesStorage() }
    factory { StaticInfoSharedPreferencesStorage() }
    factory { PushTokenPreferencesStorage() }
}
