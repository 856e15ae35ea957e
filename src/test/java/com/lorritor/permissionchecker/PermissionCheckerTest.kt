/*
 * Drives registerPermissionChecker on a Robolectric AppCompatActivity and records which callbacks
 * fire. A granted camera permission runs the per-permission and all-granted callbacks. A denied
 * one makes the checker send a request, which the test answers with DENIED through
 * onRequestPermissionsResult. shouldShowRequestPermissionRationale then decides the report: false
 * gives only the permanent callback, true gives the per-permission and any-denied ones.
 */
package com.lorritor.permissionchecker

import android.Manifest
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PermissionCheckerTest {

    /**
     * The activity is created but not started when the checker is registered; each test starts and
     * resumes it before checking.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
    private val activity = controller.get()
    private val permissionChecker = activity.registerPermissionChecker()
    private val events = mutableListOf<String>()

    @Test
    fun grantedPermissionRunsTheGrantedCallbacks() {
        controller.start().resume()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)

        checkCamera()

        assertEquals(listOf("camera granted", "all granted"), events)
    }

    @Test
    fun deniedPermissionIsRequestedAndReportedAsDeniedOrDeniedPermanently() {
        controller.start().resume()
        shadowOf(activity.application).denyPermissions(Manifest.permission.CAMERA)

        // No rationale is set, so the default false applies and only the permanent denial is
        // reported.
        denyCamera()
        assertEquals(listOf("denied permanently"), events)

        // With a rationale to show, the system may still ask: an ordinary denial
        events.clear()
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        denyCamera()
        assertEquals(listOf("camera denied", "any denied"), events)
    }

    private fun denyCamera() {
        checkCamera()
        // Robolectric records the checker's request instead of showing a dialog, and the test
        // answers it itself.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(
            request.requestCode,
            request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED)
        )
    }

    private fun checkCamera() {
        permissionChecker.check(arrayOf(Manifest.permission.CAMERA)) {
            permission(Manifest.permission.CAMERA) { isGranted ->
                events += if (isGranted) "camera granted" else "camera denied"
            }
            onAllGranted { events += "all granted" }
            onAnyDenied { events += "any denied" }
            onDeniedPermanent { events += "denied permanently" }
        }
    }
}
