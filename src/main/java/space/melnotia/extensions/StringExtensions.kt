/*
 * Strips leading then trailing whitespace, so "  a b " becomes "a b".
 */
package space.melnotia.extensions

fun String.trimAll() = trimStart().trimEnd().toString()
