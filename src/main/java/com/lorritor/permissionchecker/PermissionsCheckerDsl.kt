package com.lorritor.permissionchecker

import com.lorritor.permissionchecker.request.PermissionRequestBuilder

/**
 * Configures one check: the permissions to request and the callbacks for the result. Every
 * callback set here replaces the one set before for the same case.
 */
@PermissionCheckerDslMarker
class PermissionsCheckerDsl(
    private val checker: PermissionChecker,
    permissions: Array<String>?
) {

    init {
        // Null adds no permissions; more can still come from permission().
        permissions?.forEach { checker.addPermission(it) }
    }

    /**
     * Adds the permission to the request; the block runs once its result is known, with that
     * result, and the onGranted or onDenied handler it sets runs after it.
     */
    fun permission(permission: String, request: PermissionRequestBuilderDsl.(isGranted: Boolean) -> Unit) {
        // Adding it here means it is requested even when it is absent from the array.
        checker.addPermission(permission)
        // Each result gets a fresh builder, and the block runs before deliver, so the handlers it
        // sets apply to this result only.
        checker.addPermissionRequest(permission) { isGranted ->
            val builder = PermissionRequestBuilder(permission)
            PermissionRequestBuilderDsl(builder).request(isGranted)
            builder.deliver(isGranted)
        }
    }

    fun onAllGranted(onAllGranted: () -> Unit) {
        checker.callbacks.onAllGrantedCallback = onAllGranted
    }

    fun onAnyDenied(onAnyDenied: (deniedPermissions: Array<String>) -> Unit) {
        checker.callbacks.onAnyDeniedCallback = onAnyDenied
    }

    /**
     * Runs before the request when the system advises explaining it; the request goes on only
     * when the block calls acceptRationale.
     */
    fun onShowRationale(onShowRationale: PermissionRationaleDsl.(permissions: Array<String>) -> Unit) {
        // Each call gives the block a new PermissionRationaleDsl bound to this checker.
        checker.callbacks.onShowRationaleCallback = { permissions ->
            PermissionRationaleDsl(checker).onShowRationale(permissions)
        }
    }

    fun onDeniedPermanent(onDeniedPermanent: (deniedPermanentlyPermissions: Array<String>) -> Unit) {
        checker.callbacks.onDeniedPermanentCallback = onDeniedPermanent
    }
}
