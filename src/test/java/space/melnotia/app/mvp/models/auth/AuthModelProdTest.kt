package space.melnotia.app.mvp.models.auth

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import space.melnotia.app.application.App
import space.melnotia.app.data.database.AuthKeyValueStorage
import space.melnotia.app.data.entities.auth.TokenData
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.network.ApiGateway
import space.melnotia.app.data.network.AuthTokenProvider
import space.melnotia.app.data.network.NetworkManager
import space.melnotia.app.data.network.callbacks.ApiCallback
import space.melnotia.app.data.repositories.auth.AuthRepository
import space.melnotia.app.domain.results.ExecutionResult

/**
 * AuthModelProd against a local REST stand-in: password sign-in, and a 401 that refreshes the
 * token and repeats the call.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthModelProdTest {

    private lateinit var server: HttpServer
    private lateinit var authModel: AuthModelProd
    private lateinit var apiGateway: ApiGateway

    @Before
    fun setUp() {
        App.context = RuntimeEnvironment.getApplication()
        AuthKeyValueStorage.clear()
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/v1/auth/token", ::handleToken)
        server.createContext("/v1/users/me", ::handleUser)
        server.start()

        val apiService = NetworkManager("http://${server.address.hostString}:${server.address.port}/", 5_000L).createApiService()
        apiGateway = ApiGateway(apiService)
        authModel = AuthModelProd(apiGateway, AuthRepository(apiService))
        startKoin { modules(module { single<AuthTokenProvider> { authModel } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
    }

    @Test
    fun signInStoresTheTokensTheServerIssues() {
        // Retrofit hands the answer over on the main thread, so the call waits while it idles
        val call = MainScope().async { authModel.signIn(email = "ann@example.org", password = "secret") }
        while (!call.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val result = call.getCompleted()

        assertTrue(result is ExecutionResult.Success)
        assertEquals(TokenData(refreshToken = "refresh-1", accessToken = "access-1"), AuthKeyValueStorage.getTokenData())
    }

    @Test
    fun unauthorizedCallRefreshesTheTokenAndIsRepeated() {
        AuthKeyValueStorage.saveTokenData(TokenData(refreshToken = "refresh-1", accessToken = "expired"))
        val user = AtomicReference<User?>()

        apiGateway.getUser(object : ApiCallback<User>() {
            override fun onSuccess(data: User?) {
                user.set(data)
            }
        })
        // The refresh hands its result over on the main thread
        val deadline = System.currentTimeMillis() + 10_000
        while (user.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals("user-1", user.get()?.id)
        assertEquals(TokenData(refreshToken = "refresh-2", accessToken = "access-2"), AuthKeyValueStorage.getTokenData())
    }

    private fun handleToken(exchange: HttpExchange) {
        val body = Gson().fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
        val tokens = when (body["grant_type"].asString) {
            "password" -> if (body["username"]?.asString == "ann@example.org" && body["password"]?.asString == "secret") 1 else null
            "refresh_token" -> if (body["refresh_token"]?.asString == "refresh-1") 2 else null
            else -> null
        }
        if (tokens == null) {
            respond(exchange, 401, """{"error":"invalid_grant"}""")
        } else {
            respond(exchange, 200, """{"access_token":"access-$tokens","refresh_token":"refresh-$tokens"}""")
        }
    }

    private fun handleUser(exchange: HttpExchange) {
        if (exchange.requestHeaders.getFirst("Authorization") == "Bearer access-2") {
            respond(exchange, 200, """{"id":"user-1","email":"ann@example.org","username":"Ann"}""")
        } else {
            respond(exchange, 401, """{"message":"Unauthorized"}""")
        }
    }

    private fun respond(exchange: HttpExchange, code: Int, json: String) {
        val bytes = json.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
