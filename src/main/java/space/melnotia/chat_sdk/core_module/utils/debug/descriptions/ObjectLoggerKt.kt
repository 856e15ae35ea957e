/*
 * Reads the receiver's runtime simple class name, which is used for log component tags.
 */
@file:JvmName("ObjectLoggerKt")

package space.melnotia.chat_sdk.core_module.utils.debug.descriptions

fun Any.getClassSimpleName(): String = javaClass.simpleName
