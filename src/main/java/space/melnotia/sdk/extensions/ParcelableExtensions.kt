/*
 * Reads a Parcelable stored under a key from a Bundle or from an Intent's extras, choosing the
 * getter by the running API level.
 */
package space.melnotia.sdk.extensions

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

/**
 * Inline and reified so that T::class.java is available at runtime for the typed lookup on API 33
 * and later.
 */
internal inline fun <reified T: Parcelable> Bundle.parcelable(key: String): T? =
    if (Build.VERSION.SDK_INT >= 33) getParcelable(key, T::class.java)
    else @Suppress("DEPRECATION") getParcelable(key)

internal inline fun <reified T: Parcelable> Intent.parcelable(key: String): T? =
    if (Build.VERSION.SDK_INT >= 33) getParcelableExtra(key, T::class.java)
    else @Suppress("DEPRECATION") getParcelableExtra(key)
