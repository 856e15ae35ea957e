package space.melnotia.app.ui.activities.base

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.LayoutRes
import moxy.MvpAppCompatActivity

/**
 * Every screen extending this class inherits the back-press handling below, so changes here affect
 * all activities.
 */
abstract class BaseActivity(
    @LayoutRes contentLayoutId: Int
) : MvpAppCompatActivity(contentLayoutId) {

    /**
     * Описание проблемы: При нажатии системной кнопки "Назад" на корневой активити на Android Q происходит утечка памяти.
     *
     * Решения:
     * 1. Для устройств не на Android Q: вызвать super.onBackPressed()(дефолтная реализация системным callback)
     * 2. Для устройств Android Q: если условия shouldHappenMemoryLeakWhenFinishingRootActivityOnAndroidQ()
     * выполнены, вызвать finishAfterTransition(), в противном случае вызвать super.onBackPressed()
     */
    @SuppressLint("RestrictedApi")
    override fun onBackPressed() {
        // Only when all four leak conditions hold is the activity finished directly; otherwise the
        // default back handling runs unchanged.
        if (shouldHappenMemoryLeakWhenFinishingRootActivityOnAndroidQ()) {
            // Finishing explicitly avoids the default root-activity back path on Android Q, where
            // the leak described above occurs.
            finishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Утечка происходит только при сочетании следующих условий:
     * 1. API Level == 29 (Android Q)
     * 2. Активити является корневой
     * 3. В Активити нет стеков во вложенном fragment manager
     * 4. В Активити нет стеков в корневом fragment manager
     */
    private fun shouldHappenMemoryLeakWhenFinishingRootActivityOnAndroidQ(): Boolean {
        // Short-circuit order puts the cheap API check first, so on any other API level no
        // fragment manager is queried.
        return isAndroidQ() &&
                isTaskRoot &&
                hasNoBackStackEntriesInChildFragmentManager() &&
                hasNoBackStackEntriesInFragmentManager()
    }

    private fun isAndroidQ() = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q

    private fun hasNoBackStackEntriesInChildFragmentManager(): Boolean {
        // With no primary navigation fragment the child count is treated as 0, which counts as an
        // empty stack.
        val backStackEntryCount = supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.backStackEntryCount ?: 0
        return backStackEntryCount == 0
    }


    private fun hasNoBackStackEntriesInFragmentManager(): Boolean {
        return supportFragmentManager.backStackEntryCount == 0
    }

}
