package com.lorritor.permissionchecker

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Requests runtime permissions through the Activity Result API. It must be created before its
 * activity or fragment is started, as every result launcher must.
 */
class PermissionChecker private constructor(
    caller: ActivityResultCaller,
    private val getContext: () -> Context,
    private val shouldShowRationale: (permission: String) -> Boolean
) {

    constructor(activity: AppCompatActivity) : this(
        activity,
        { activity },
        { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    )

    /**
     * requireContext throws while the fragment is not attached, so checks must run while it is
     * attached.
     */
    constructor(fragment: Fragment) : this(
        fragment,
        { fragment.requireContext() },
        { fragment.shouldShowRequestPermissionRationale(it) }
    )

    internal val callbacks = PermissionCheckerCallbacks()

    /**
     * A set, so a permission added twice is requested once; insertion order fixes the order of the
     * request array.
     */
    private val permissions = LinkedHashSet<String>()

    private val permissionRequests = LinkedHashMap<String, (isGranted: Boolean) -> Unit>()

    private var state = PermissionRequestState.PENDING

    private val launcher: ActivityResultLauncher<Array<String>> =
        caller.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            onResult(result)
        }

    /**
     * Requests the configured permissions, or reports them at once when all are already granted.
     * After a shown rationale, the next call requests without showing it again.
     */
    fun check() {
        val notGrantedPermissions = permissions.filterNot { isGranted(it) }
        // This branch is also taken when no permission is configured. Nothing is launched, and
        // onResult reads each permission's current state, so onAllGranted runs.
        if (notGrantedPermissions.isEmpty()) {
            onResult(emptyMap())
            return
        }

        val onShowRationale = callbacks.onShowRationaleCallback
        // The rationale is offered once per cycle. RATIONALE makes the next call launch the
        // request, and only clear() returns the state to PENDING.
        if (state == PermissionRequestState.PENDING && onShowRationale != null) {
            val rationalePermissions = notGrantedPermissions.filter(shouldShowRationale)
            if (rationalePermissions.isNotEmpty()) {
                state = PermissionRequestState.RATIONALE
                onShowRationale(rationalePermissions.toTypedArray())
                return
            }
        }

        // The array holds every configured permission, the granted ones included, not only
        // notGrantedPermissions.
        launcher.launch(permissions.toTypedArray())
    }

    /**
     * Forgets the permissions and callbacks of the previous check.
     */
    fun clear() {
        permissions.clear()
        permissionRequests.clear()
        callbacks.onAllGrantedCallback = null
        callbacks.onAnyDeniedCallback = null
        callbacks.onShowRationaleCallback = null
        callbacks.onDeniedPermanentCallback = null
        state = PermissionRequestState.PENDING
    }

    internal fun addPermission(permission: String) {
        permissions.add(permission)
    }

    internal fun addPermissionRequest(permission: String, onResult: (isGranted: Boolean) -> Unit) {
        // Replaces any handler set earlier for this permission.
        permissionRequests[permission] = onResult
    }

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED

    /**
     * A permission missing from the result (already granted, or dropped by the system) is read
     * from its current state. A denial the system no longer allows to ask about again is
     * permanent, and goes to the permanent-denial callback alone; the permission's own and the
     * any-denied callbacks hear of the other denials.
     */
    private fun onResult(result: Map<String, Boolean>) {
        val results = permissions.associateWith { result[it] ?: isGranted(it) }
        val deniedPermissions = results.filterValues { !it }.keys
        // Example: A granted, B denied with a rationale advised, C denied without one. B goes to
        // onAnyDenied, and C goes to onDeniedPermanent alone. A and B reach their own handlers,
        // and the state ends as DENIED_PERMANENT.
        val deniedPermanentlyPermissions = deniedPermissions.filterNot(shouldShowRationale)
        // Per-permission handlers run before the aggregate callbacks, in the order they were
        // added.
        permissionRequests.forEach { (permission, onPermissionResult) ->
            if (permission !in deniedPermanentlyPermissions) results[permission]?.let(onPermissionResult)
        }

        if (deniedPermissions.isEmpty()) {
            state = PermissionRequestState.GRANTED
            callbacks.onAllGrantedCallback?.invoke()
            return
        }

        val deniedAgainPermissions = deniedPermissions - deniedPermanentlyPermissions.toSet()
        if (deniedAgainPermissions.isNotEmpty()) {
            callbacks.onAnyDeniedCallback?.invoke(deniedAgainPermissions.toTypedArray())
        }
        // When both kinds of denial occur, onAnyDenied runs before onDeniedPermanent.
        if (deniedPermanentlyPermissions.isEmpty()) {
            state = PermissionRequestState.DENIED
        } else {
            state = PermissionRequestState.DENIED_PERMANENT
            callbacks.onDeniedPermanentCallback?.invoke(deniedPermanentlyPermissions.toTypedArray())
        }
    }

    /**
     * Checks a single permission; the block runs with its result and may set onGranted and
     * onDenied handlers.
     */
    fun check(singlePermission: String, request: PermissionRequestBuilderDsl.(isGranted: Boolean) -> Unit) {
        check(arrayOf(singlePermission)) {
            permission(singlePermission, request)
        }
    }
}
