/*
 * Named integer constants for four HTTP status codes: 401, 403, 404 and 410.
 */
package space.melnotia.app.data.network.constants

object HttpCode {
    const val UNAUTHORIZED = 401
    const val FORBIDDEN = 403
    const val NOT_FOUND = 404
    const val GONE = 410
}
