package space.melnotia.app.application

import com.google.firebase.FirebaseApp
import org.koin.core.context.stopKoin

/**
 * The app as a device starts it: Firebase's manifest provider initializes the default FirebaseApp
 * before Application.onCreate, and Robolectric runs no content providers, so this does that step.
 * A device starts each process afresh; Robolectric keeps the last test's Koin graph, so it stops.
 */
class TestApp : App() {

    override fun onCreate() {
        stopKoin()
        // Crashlytics hands an uncaught exception on to the default handler and exits the process
        // when there is none, as on a plain JVM; this one prints it, as the JVM does.
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("Uncaught in ${thread.name}")
            error.printStackTrace()
        }
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
