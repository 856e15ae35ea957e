/*
 * Keeps nested DSL blocks from implicitly calling members of outer receivers.
 */
package com.lorritor.permissionchecker

@DslMarker
annotation class PermissionCheckerDslMarker
