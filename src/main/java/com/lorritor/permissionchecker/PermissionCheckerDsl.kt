/*
 * Extensions that create a PermissionChecker for an activity or fragment, and a check entry that
 * resets, configures and then runs it.
 */
package com.lorritor.permissionchecker

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun AppCompatActivity.registerPermissionChecker(): PermissionChecker = PermissionChecker(this)

fun Fragment.registerPermissionChecker(): PermissionChecker = PermissionChecker(this)

fun PermissionChecker.check(
    permissions: Array<String>? = null,
    check: PermissionsCheckerDsl.() -> Unit
) {
    // Reset comes before the block, so settings the block makes are kept for the check that
    // follows.
    clear()
    check(PermissionsCheckerDsl(this, permissions))
    // Runs the checker's own check with the callbacks just configured
    check()
}
