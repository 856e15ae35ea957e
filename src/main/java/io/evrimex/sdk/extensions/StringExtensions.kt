package io.evrimex.sdk.extensions

/**
 * The empty string, for defaults that read as a name rather than as a bare "".
 */
val String.Companion.EMPTY: String
    get() = ""
