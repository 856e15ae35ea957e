/*
 * Connects the activity's fragment navigation to the NavHostFragment at R.id.navigation_view in
 * its layout, so subclasses can install a navigation graph and move between destinations. onCreate
 * resolves the controller once, after super.onCreate has inflated the layout. The protected
 * setGraph and navigate helpers all go through that controller, so they work only after this
 * class's onCreate has returned.
 */
package space.melnotia.app.ui.activities.base

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.NavigationRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import space.melnotia.app.R

/**
 * Базовая активити для управления навигацией фрагментов через [NavController].
 * По умолчанию использует корневой лейаут [R.layout.base_activity]
 */

abstract class BaseNavigationActivity(
    @LayoutRes contentLayoutId: Int = R.layout.base_activity
) : BaseActivity(contentLayoutId) {

    /**
     * Подключается и получает контроллер навигации в методе [initNavigationController].
     * Управляет навигацией фрагментов контейнера
     */
    private lateinit var navigationController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initNavigationController()
    }

    protected fun setGraph(
        @NavigationRes graphLayoutId: Int,
        data: Bundle? = null
    ) {
        navigationController.setGraph(graphLayoutId, data)
    }

    protected fun navigate(action: NavDirections) {
        navigationController.navigate(action)
    }

    protected fun setGraph(
        @NavigationRes graphLayoutId: Int,
        @IdRes startDestinationId: Int?,
        data: Bundle? = null
    ) {
        val graph = navigationController.navInflater.inflate(graphLayoutId)
        // A null startDestinationId keeps the start destination declared in the graph resource.
        if (startDestinationId != null) graph.setStartDestination(startDestinationId)

        navigationController.setGraph(graph, data)
    }

    private fun initNavigationController() {
        // The layout must hold a NavHostFragment with this id; if it is missing or of another
        // type, the cast throws and onCreate fails.
        val navigationHostFragment = supportFragmentManager.findFragmentById(R.id.navigation_view) as NavHostFragment
        navigationController = navigationHostFragment.navController
    }

}
