/*
 * Signs in with SignedInApp and sets the standin.protocols system property before entering the
 * room. It then drains the application's started activities until one targets
 * ForcedAppUpdateScreenActivity. That intent builds the screen, and its install button is clicked.
 * The next activity the screen starts must be a VIEW of the market URI for the screen's package.
 * tearDown clears the property and signs out.
 */
package space.melnotia.app.ui.activities

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor

/**
 * The forced update: entering a room whose balancer no longer serves the app's signaling protocol
 * (410 protocolUnsupported) opens ForcedAppUpdateScreenActivity, whose button opens the app's store
 * page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ForcedAppUpdateScreenActivityTest {

    @After
    fun tearDown() {
        System.clearProperty("standin.protocols")
        SignedInApp.signOut()
    }

    @Test
    fun balancerRefusingTheProtocolOpensTheUpdateScreenWhoseButtonOpensTheStore() {
        val app = SignedInApp()
        System.setProperty("standin.protocols", "2")
        app.enterRoom()

        val application = shadowOf(app.activity.application)
        var opened: Intent? = null
        // Other activities (a permission request) may start before it.
        waitFor("the update screen") {
            // Draining consumes the queue, so activities started before the match are discarded.
            opened = generateSequence { application.nextStartedActivity }
                .firstOrNull { it.component?.className == ForcedAppUpdateScreenActivity::class.java.name }
            opened != null
        }

        // Built from the captured intent, so the screen receives the extras the app sent.
        val screen = Robolectric.buildActivity(ForcedAppUpdateScreenActivity::class.java, opened).setup().get()
        screen.findViewById<android.view.View>(R.id.install_update_button).performClick()
        val store = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The URI is built from the screen's own package name, the package the test asserts the
        // store page is opened for.
        assertEquals("market://details?id=${screen.packageName}", store.dataString)
    }
}
