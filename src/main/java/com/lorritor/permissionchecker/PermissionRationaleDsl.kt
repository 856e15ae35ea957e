/*
 * Wraps a checker so a rationale block can continue by re-running its check.
 */
package com.lorritor.permissionchecker

@PermissionCheckerDslMarker
class PermissionRationaleDsl(private val checker: PermissionChecker) {

    fun acceptRationale() {
        checker.check()
    }
}
