/*
 * Exposes the SDK version constant to Java as MelnoTiaEngineKt.SDK_VERSION.
 */
@file:JvmName("MelnoTiaEngineKt")

package space.melnotia.sdk.engine

const val SDK_VERSION = 1
