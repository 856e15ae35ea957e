/*
 * Finds the generated *Binding classes of three packages by listing class files on the test
 * classpath, and inflates each one through its static inflate method under AppTheme. A failure is
 * collected rather than stopping the run. Errors raised inside inflate reach the caller wrapped in
 * InvocationTargetException, so each failure records the binding's simple name and the underlying
 * exception. The test fails when no class was found at all and when any failure was collected,
 * printing the failures one per line.
 */
package space.melnotia.app.res

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import space.melnotia.app.R

/**
 * Inflates every compiled ViewBinding of the tree from its layout under the app theme: a layout
 * that lacks a view its binding looks up, or holds one of another type, fails here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ViewBindingsInflationTest {

    private val bindingPackages = listOf(
        "space.melnotia.app.databinding",
        "space.melnotia.chat_sdk.ui.databinding",
        "io.evrimex.sdk.databinding"
    )

    @Test
    fun everyBindingInflatesFromItsLayout() {
        // Wrapping the application in AppTheme lets theme attributes used by the layouts resolve.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val bindings = bindingPackages.flatMap(::bindingClassesOf)
        // Only InvocationTargetException is caught; a binding without a matching inflate method
        // throws NoSuchMethodException and ends the whole test.
        val failures = bindings.mapNotNull { bindingClass ->
            try {
                inflate(bindingClass, inflater, FrameLayout(context))
                null
            } catch (error: InvocationTargetException) {
                "${bindingClass.simpleName}: ${error.targetException}"
            }
        }

        // Without this check, a classpath where no package directory was found would pass with
        // zero failures.
        assertTrue("no binding classes found", bindings.isNotEmpty())
        assertEquals("", failures.joinToString("\n"))
    }

    private fun inflate(bindingClass: Class<*>, inflater: LayoutInflater, parent: ViewGroup) {
        // The three-argument form is called with attachToParent false, so the parent only supplies
        // layout params.
        val threeArguments = bindingClass.methods.firstOrNull {
            it.name == "inflate" && it.parameterTypes.size == 3
        }
        if (threeArguments != null) {
            threeArguments.invoke(null, inflater, parent, false)
        } else {
            // A <merge> layout needs its parent and is always attached to it.
            bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                .invoke(null, inflater, parent)
        }
    }

    private fun bindingClassesOf(packageName: String): List<Class<*>> {
        // getResource gives null for a package without a directory, and that package contributes
        // nothing. File(uri) accepts only file: URIs, so the package must be a directory on disk.
        val folder = javaClass.classLoader!!.getResource(packageName.replace('.', '/'))
            ?.let { File(it.toURI()) }
            ?: return emptyList()
        // Sorting by file name keeps the failure list in a stable order.
        return folder.listFiles { file -> file.name.endsWith("Binding.class") }!!
            .sortedBy { it.name }
            .map { Class.forName("$packageName.${it.name.removeSuffix(".class")}") }
    }
}
