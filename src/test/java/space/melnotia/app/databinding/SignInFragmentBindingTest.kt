/*
 * Inflates the sign-in layout through its view binding and checks that three views carry content.
 */
package space.melnotia.app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.R

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SignInFragmentBindingTest {

    @Test
    fun inflatesTheSignInLayoutUnderTheAppTheme() {
        // Wraps the plain Application in AppTheme so the layout's theme attributes resolve during
        // inflation.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

        val binding = SignInFragmentBinding.inflate(LayoutInflater.from(context))

        assertNotNull(binding.signInButton)
        assertNotNull(binding.welcomeToolbar.icon)
        assertNotNull(binding.needHelpView.text)
    }
}
