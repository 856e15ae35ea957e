/*
 * Shows a screen whose single button opens the app's store listing. The companion open() starts it
 * from the application context in a new task and clears the old one. The companion isOpen flag is
 * true between onStart and onStop.
 */
package space.melnotia.app.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import space.melnotia.app.R
import space.melnotia.app.application.App
import space.melnotia.app.ui.activities.base.BaseActivity
import space.melnotia.extensions.ExternalActions

class ForcedAppUpdateScreenActivity : BaseActivity(R.layout.forced_app_update_screen_activity) {

    companion object {
        /**
         * Shared by all instances and written only in onStart and onStop, so it reflects whether
         * an instance is currently started.
         */
        var isOpen: Boolean = false

        fun open() {
            with(App.context) {
                val intent = Intent(this, ForcedAppUpdateScreenActivity::class.java)
                // NEW_TASK is required when starting from the application context, and CLEAR_TASK
                // removes the task's existing activities, so back cannot return to them.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initListeners()
    }

    override fun onStart() {
        isOpen = true
        super.onStart()
    }

    override fun onStop() {
        isOpen = false
        super.onStop()
    }

    private fun initListeners() {
        findViewById<View>(R.id.install_update_button).setOnClickListener {
            openAppInGooglePlay()
        }
    }

    private fun openAppInGooglePlay() {
        ExternalActions().openAppInStore(this)
    }
}
