/*
 * Holds an optional handler per outcome; all but the all-granted handler receive an array of
 * permission strings.
 */
package com.lorritor.permissionchecker

internal data class PermissionCheckerCallbacks(
    var onAllGrantedCallback: (() -> Unit)? = null,
    var onAnyDeniedCallback: ((Array<String>) -> Unit)? = null,
    var onShowRationaleCallback: ((Array<String>) -> Unit)? = null,
    var onDeniedPermanentCallback: ((Array<String>) -> Unit)? = null
)
