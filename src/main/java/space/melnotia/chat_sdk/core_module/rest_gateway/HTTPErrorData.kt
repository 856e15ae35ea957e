/*
 * Holds an HTTP status code and the error body, which may be null.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway

class HTTPErrorData(
    val code: Int,
    val errorBody: String?,
)
