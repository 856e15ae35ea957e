/*
 * Returns the receiver's runtime Java class simple name, which ObjectLogger uses as its log tag.
 */
@file:JvmName("ObjectLoggerKt")

package space.melnotia.sdk.debug.descriptions

fun Any.getClassSimpleName(): String {
    return this::class.java.simpleName
}
