package space.melnotia.app.ui.activities

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.lorritor.permissionchecker.PermissionsCheckerDsl
import com.lorritor.permissionchecker.check
import com.lorritor.permissionchecker.registerPermissionChecker

import moxy.ktx.moxyPresenter

import org.koin.android.ext.android.getKoinScope

import space.melnotia.app.R
import space.melnotia.app.mvp.presenters.main.MainPresenter
import space.melnotia.app.mvp.views.BaseView
import space.melnotia.app.ui.activities.base.BaseNavigationActivity

class MainActivity : BaseNavigationActivity(), BaseView {

    private val permissionChecker = registerPermissionChecker(this)
    private val presenter: MainPresenter by moxyPresenter {
        getKoinScope().get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that the theme applies when the views are inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setGraph(graph = R.navigation.main_graph)
        checkPostNotificationsPermission()

        // A saved state or a launch from recents would replay the old intent, so a deep link could
        // be handled twice.
        if (savedInstanceState == null && !wasLaunchedFromRecents()) {
            parseIntent(intent)
        }
    }

    override fun onResume() {
        super.onResume()

        presenter.onAppBecameFocused()
    }

    override fun onPause() {
        /**
         * Здесь проверяется, не изменилась ли ситуация на экране (например, не поменялась ориентация),
         * чтобы не отрабатывать на это нотификацию, которая сигнализирует о переходе в бэкграунд
         */
        if (!this.isChangingConfigurations) {
            presenter.onAppBecameUnfocused()
        }

        super.onPause()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        parseIntent(intent)
    }

    private fun wasLaunchedFromRecents(): Boolean =
        intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0

    private fun parseIntent(intent: Intent?) {
        intent?.let {
            // The screen sharing controls flag wins over any deep link data in the same intent.
            if (intent.getBooleanExtra("SHOW_SCREEN_SHARING_CONTROLS", false)) {
                presenter.onScreenSharingControlsRequested()
            } else if (intent.data != null) {
                presenter.onDeepLinkReceived(intent.data!!)
                // Cleared so that the link is not handled again if this intent is read later.
                intent.data = null
            }
        }
    }

    private fun checkPostNotificationsPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33; below that, notifications
        // need no request.
        if (Build.VERSION.SDK_INT < 33) {
            return
        }

        // The result is ignored, and a denial still lets the app run.
        permissionChecker.check(
            Manifest.permission.POST_NOTIFICATIONS,
        ) {}
    }
}
