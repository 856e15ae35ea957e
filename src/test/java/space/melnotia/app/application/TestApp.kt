package space.melnotia.app.application

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import com.google.firebase.FirebaseApp
import javax.net.ssl.SSLContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The app as a device starts it. Robolectric runs no content providers and binds no services: so
 * this initializes the default FirebaseApp, as Firebase's manifest provider does before
 * Application.onCreate, and hands the manifest's Firebase sessions service to its binder. A device
 * starts each process afresh; Robolectric keeps the last test's Koin graph, so it stops. Android's
 * default handler of uncaught exceptions logs them and ends the app's process; the JVM has none, so
 * Crashlytics' would end the JVM of every later test: here they are printed. The JDK's TLS classes
 * are loaded on this thread first: Firebase's threads loading them at once with the app's left them
 * failed to initialize for the rest of the JVM. The server stand-in starts before them: it makes the
 * trust store that the run's TLS settings name, without which the first TLS context falls back to
 * JDK classes that fail under Robolectric's security provider.
 */
class TestApp : App() {

    override fun onCreate() {
        stopKoin()
        // Before the TLS warm-up, since the trust store it makes must already exist.
        StandInServer.start()
        // Loads the TLS classes on this thread before any Firebase thread starts.
        SSLContext.getDefault().socketFactory.createSocket().close()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("Uncaught in $thread")
            error.printStackTrace()
        }
        val sessions = ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService")
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(sessions.className) as Class<Service>).create().get()
        // The binder is in place before FirebaseApp starts, so the sessions service binds.
        shadowOf(this).setComponentNameAndServiceForBindService(sessions, service.onBind(Intent()))
        FirebaseApp.initializeApp(this)
        // Runs last, with Firebase already initialized.
        super.onCreate()
    }
}
