/*
 * Signs in through AuthModelProd and loads the user through ApiGateway, both taken from the Koin
 * graph that TestApp starts, against StandInServer. Each call is started on the main thread, and
 * waitFor idles the Robolectric main looper until its coroutine or callback has finished. The
 * refresh test keeps the stored tokens, has the server expire access tokens, and then needs
 * getUser to succeed while the stored access token changes. tearDown removes the token data so
 * that each test starts signed out.
 */
package space.melnotia.app.mvp.models.auth

import android.os.Looper
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import space.melnotia.app.application.TestApp
import space.melnotia.app.data.database.AuthKeyValueStorage
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.network.ApiGateway
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.domain.results.ExecutionResult
import standin.StandInServer

/**
 * AuthModelProd of the app's graph against the REST stand-in: password sign-in, and a 401 that
 * refreshes the token and repeats the call.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class AuthModelProdTest {

    /**
     * Getters, not fields: each access looks up the Koin context that is current at that moment,
     * so they read the graph running during the test body.
     */
    private val authModel: AuthModelProd get() = GlobalContext.get().get()
    private val apiGateway: ApiGateway get() = GlobalContext.get().get()

    @After
    fun tearDown() {
        authModel.removeTokenData()
    }

    @Test
    fun signInStoresTokensTheServerAccepts() {
        // Compares classes only, so any Success passes whatever it carries.
        assertEquals(ExecutionResult.Success::class, signIn("anna@example.com", "password1")::class)

        assertEquals("user-anna", loadUser()?.id)
    }

    @Test
    fun unauthorizedCallRefreshesTheTokenAndIsRepeated() {
        signIn("boris@example.com", "password2")
        // Kept so the token written by the refresh can be compared with it.
        val expired = AuthKeyValueStorage.getTokenData()
        StandInServer.expireAccessTokens()

        assertEquals("user-boris", loadUser()?.id)
        // A different access token shows that the refreshed token was written back to
        // AuthKeyValueStorage.
        assertNotEquals(expired.accessToken, AuthKeyValueStorage.getTokenData().accessToken)
    }

    private fun signIn(email: String, password: String): ExecutionResult<Unit> {
        // MainScope dispatches on the main thread, which under Robolectric moves only while
        // waitFor idles the main looper.
        val result = MainScope().async { authModel.signIn(email, password) }
        waitFor { result.isCompleted }
        // getCompleted throws if the coroutine has not finished within waitFor's limit, and
        // rethrows the coroutine's own failure.
        return result.getCompleted()
    }

    private fun loadUser(): User? {
        val user = AtomicReference<User?>()
        apiGateway.getUser(object : ApiCallback<User>() {
            override fun onSuccess(data: User?) {
                user.set(data)
            }
        })
        // The wait ends only on a non-null user, so a failed call or a null body runs to the
        // timeout and loadUser returns null.
        waitFor { user.get() != null }
        return user.get()
    }

    /** Callbacks and the refresh hand their results over on the main thread. */
    private fun waitFor(condition: () -> Boolean) {
        // Up to 200 rounds with 50 ms sleeps, about ten seconds; on timeout it returns quietly and
        // the caller's assertion fails instead.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }
}
