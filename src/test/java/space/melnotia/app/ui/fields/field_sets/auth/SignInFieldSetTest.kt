package space.melnotia.app.ui.fields.field_sets.auth

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import space.melnotia.app.ui.fields.validations.EmailValidation
import space.melnotia.extensions.fields.validations.RequiredValidation

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SignInFieldSetTest {

    @Test
    fun emptyEmailFailsAsRequired() {
        val fieldSet = SignInFieldSet()
        val emailField = fieldSet.getEmailField()

        emailField.value = ""
        emailField.validate()

        assertFalse(emailField.isValid)
        assertTrue(emailField.findFirstInvalidValidation() is RequiredValidation)
    }

    @Test
    fun malformedEmailFailsAsEmail() {
        val fieldSet = SignInFieldSet()
        val emailField = fieldSet.getEmailField()

        emailField.value = "user@"
        emailField.validate()

        assertFalse(emailField.isValid)
        assertTrue(emailField.findFirstInvalidValidation() is EmailValidation)
    }
}
