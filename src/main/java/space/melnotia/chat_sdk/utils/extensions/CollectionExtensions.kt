/*
 * Index lookup that gives null rather than -1 when nothing matches, plus in-place replacement and
 * prepending for mutable lists.
 */
package space.melnotia.chat_sdk.utils.extensions

internal fun <E> List<E>.firstIndexOrNull(predicate: (item: E) -> Boolean) = indexOfFirst(predicate).takeIf { it != -1 }

internal fun <E> MutableList<E>.replaceAllTo(elements: Collection<E>) {
    clear()
    addAll(elements)
}

internal fun <E> MutableList<E>.insertAllToBegin(elements: Collection<E>) {
    addAll(0, elements)
}
