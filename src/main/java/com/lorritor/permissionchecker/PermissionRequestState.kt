/*
 * Five states a permission request can be in, from pending to permanently denied.
 */
package com.lorritor.permissionchecker

internal enum class PermissionRequestState {
    PENDING,
    GRANTED,
    DENIED,
    RATIONALE,
    DENIED_PERMANENT
}
