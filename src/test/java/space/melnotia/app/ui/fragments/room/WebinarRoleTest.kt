package space.melnotia.app.ui.fragments.room

import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R
import space.melnotia.app.application.TestApp
import space.melnotia.app.ui.activities.SignedInApp
import space.melnotia.app.ui.activities.SignedInApp.Companion.waitFor

/**
 * The webinar role of its owner: with no speaker on screen the webinar's description offers the
 * choice; staying admin keeps her off screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class WebinarRoleTest {

    private lateinit var app: SignedInApp

    private lateinit var description: View

    @Before
    fun setUp() {
        app = SignedInApp()
        app.enterRoom(app.room("room-lecture"))
        description = app.activity.findViewById(R.id.webinar_description_view)
        waitFor("the role choice") { description.isShown && title() == "The webinar has not started" }
    }

    @After
    fun tearDown() {
        SignedInApp.signOut()
    }

    @Test
    fun stayingAdminKeepsWaiting() {
        description.findViewById<View>(R.id.stay_admin_button).performClick()

        waitFor("the admin's waiting text") { title() == "Waiting for the webinar" }
        assertFalse(description.findViewById<View>(R.id.start_webinar_button).isShown)
    }

    private fun title(): String = description.findViewById<TextView>(R.id.title_text).text.toString()

}
