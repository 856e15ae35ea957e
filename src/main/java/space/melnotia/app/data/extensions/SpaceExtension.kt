/*
 * True only for a non-null Space with non-blank id and accountId.
 */
package space.melnotia.app.data.extensions

import space.melnotia.app.data.entities.space.Space

fun Space?.isValid(): Boolean {
    return this != null && !id.isNullOrBlank() && !accountId.isNullOrBlank()
}
