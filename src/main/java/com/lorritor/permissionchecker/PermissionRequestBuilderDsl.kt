/*
 * Exposes only the two result handlers of a PermissionRequestBuilder; each setter overwrites the
 * earlier value, so the last call wins.
 */
package com.lorritor.permissionchecker

import com.lorritor.permissionchecker.request.PermissionRequestBuilder

@PermissionCheckerDslMarker
class PermissionRequestBuilderDsl(
    private val builder: PermissionRequestBuilder
) {

    fun onGranted(onGranted: () -> Unit) {
        builder.onGranted = onGranted
    }

    fun onDenied(onDenied: () -> Unit) {
        builder.onDenied = onDenied
    }
}
