/*
 * Small list helpers that return null instead of the -1 not-found index, and that replace or
 * prepend contents in place while keeping the given elements' order.
 */
@file:JvmName("CollectionExtensionsKt")

package space.melnotia.chat_sdk.core_module.utils.extensions

fun <E> List<E>.firstIndexOrNull(predicate: (E) -> Boolean): Int? =
    indexOfFirst { predicate(it) }.let { if (it == -1) null else it }

fun <E> MutableList<E>.replaceAllTo(elements: Collection<E>) {
    clear()
    addAll(elements)
}

fun <E> MutableList<E>.insertToBegin(elements: Collection<E>) {
    addAll(0, elements)
}
