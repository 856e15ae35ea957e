/*
 * Holds named HTTP status codes: conflict, not found and unauthorized.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.constants

object HTTPCodes {
    const val CONFLICT = 409
    const val NOT_FOUND = 404
    const val UNAUTHORIZED = 401
}
