package com.lorritor.permissionchecker.request

/**
 * The handlers of one permission; the one matching the result runs when the result arrives.
 */
class PermissionRequestBuilder(val permission: String) {

    var onGranted: (() -> Unit)? = null

    var onDenied: (() -> Unit)? = null

    internal fun deliver(isGranted: Boolean) {
        // When no handler is set for the result, nothing runs.
        if (isGranted) onGranted?.invoke() else onDenied?.invoke()
    }
}
