/*
 * Splits a JSON Web Token into its three dot-separated parts during construction and decodes each
 * one from URL-safe, unpadded Base64 into a UTF-8 string. A malformed token makes the constructor
 * throw, so the getters only ever see initialized values. parsePayload runs Gson on the decoded
 * payload JSON to build an instance of the requested class.
 */
package space.melnotia.utils

import android.util.Base64
import com.google.gson.Gson

class JWT(token: String) {

    private lateinit var header: String
    private lateinit var payload: String
    private lateinit var signature: String

    init {
        decodeJWT(token)
    }

    fun getHeader() = header

    fun getPayload() = payload

    fun getSignature() = signature

    fun <T> parsePayload(payloadClass: Class<T>): T {
        return convertFromJson(getPayload(), payloadClass)
    }

    private fun decodeJWT(token: String) {
        val (encodedHeader, encodedPayload, encodedSignature) = getEncodedChunks(token)
        header = decodeBase64DataToString(encodedHeader)
        payload = decodeBase64DataToString(encodedPayload)
        signature = decodeBase64DataToString(encodedSignature)
    }

    private fun decodeBase64DataToString(encodedData: String): String {
        // The flags expect the '-' and '_' alphabet with no '=' padding or line breaks, which is
        // how token parts are encoded.
        val bytes = Base64.decode(encodedData, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        return String(bytes, Charsets.UTF_8)
    }

    private fun getEncodedChunks(token: String): List<String> {
        val result = token.split('.')
        val length = result.size
        val chunks = if (length == 2 && token.endsWith(".")) {
            listOf(
                result[0],
                result[1],
                ""
            )
        } else {
            result
        }

        // Kotlin's split keeps trailing empty strings, so "h.p." gives three parts with an empty
        // signature. "h.p" or "h.p.s.x" throws IllegalArgumentException.
        if (length != 3) {
            throw IllegalArgumentException( "The token was expected to have 3 parts, but got $length.")
        }

        return chunks
    }

    private fun <T> convertFromJson(jsonString: String, classOfT: Class<T>): T {
        return Gson().fromJson(jsonString, classOfT)
    }
}
