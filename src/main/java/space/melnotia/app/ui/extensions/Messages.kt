/*
 * Shows snackbars and Material alert dialogs over a given view, and ties their cleanup to a
 * lifecycle owner. Snackbar requests go through showMessage, which waits until the owner is
 * resumed; showSnackbar then replaces any current snackbar with freshly inflated custom content
 * and keeps only a weak reference to it. Each dialog is added to the dialogs list once shown and
 * removed by its own dismiss listener, so closeDialogs can dismiss whatever is still open. On the
 * owner's destroy, the snackbar is hidden, the view, context and inflater are set to null, and
 * open dialogs are dismissed; after that, calls that need the view or context throw.
 */
package space.melnotia.app.ui.extensions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference
import space.melnotia.app.R
import space.melnotia.app.databinding.DeleteAccountViewBinding
import space.melnotia.app.databinding.SnackbarViewBinding
import space.melnotia.extensions.ExternalActions
import space.melnotia.utils.resources.ResourcesUtils

/**
 * Copies the style's resolved color ints onto the indicator; the style does no resource lookups at
 * this point.
 */
fun CircularProgressIndicator.setProgressIndicatorStyle(style: ProgressIndicatorStyle) {
    trackColor = style.trackColor
    setIndicatorColor(style.indicatorColor)
}

/**
 * Gives the three standard buttons equal weight and hides the spacer so they share the row evenly;
 * every caller here runs it on a dialog that is already shown, since the buttons exist only after
 * show().
 */
fun AlertDialog.centerButtons(): AlertDialog {
    (getButton(AlertDialog.BUTTON_POSITIVE).layoutParams as LinearLayout.LayoutParams).weight = 1f
    (getButton(AlertDialog.BUTTON_NEGATIVE).layoutParams as LinearLayout.LayoutParams).weight = 1f
    (getButton(AlertDialog.BUTTON_NEUTRAL).layoutParams as LinearLayout.LayoutParams).weight = 1f
    findViewById<Space>(androidx.appcompat.R.id.spacer)?.visibility = View.GONE
    return this
}

/**
 * _view is nullable only so that destroyDependencies can drop it when the owner is destroyed.
 */
class Messages(private var _view: View?, private val lifecycleOwner: LifecycleOwner) {

    /**
     * Throws once destroyDependencies has cleared _view; createSnackbar reads the view through
     * this getter.
     */
    private val view get() = _view!!
    /**
     * Read from the view at construction, so the view must be non-null when Messages is created.
     */
    private var context: Context? = view.context
    private var inflater: LayoutInflater? = LayoutInflater.from(context)
    /**
     * A weak reference, so this holder does not keep a snackbar alive; hideMessage reads it and
     * showSnackbar replaces it.
     */
    private var currentSnackbar: WeakReference<Snackbar?> = WeakReference(null)
    /**
     * Holds every dialog that is shown and not yet dismissed; each dialog's dismiss listener
     * removes it.
     */
    private var dialogs: MutableList<AlertDialog> = mutableListOf()

    init {
        // hideMessage and closeDialogs need neither the view nor the context, so they still work
        // when run around destroyDependencies.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                hideMessage()
                destroyDependencies()
                closeDialogs()
            }
        })
    }

    /**
     * Red-toned snackbar that hides itself after the long duration.
     */
    fun showErrorMessage(messageText: String, anchorView: View? = null) {
        showMessage(
            messageText = messageText,
            backgroundColorResId = R.color.bg_alerts,
            anchorView = anchorView,
            duration = Snackbar.LENGTH_LONG
        )
    }

    /**
     * Uses LENGTH_INDEFINITE, so it stays until another message replaces it or hideMessage runs.
     */
    fun showErrorProgressMessage(messageText: String, anchorView: View? = null) {
        showMessage(
            messageText,
            R.color.bg_alerts,
            ProgressIndicatorStyle.DEFAULT,
            anchorView,
            duration = Snackbar.LENGTH_INDEFINITE
        )
    }

    /**
     * Indefinite snackbar with a refresh button; the button's listener only invokes the callback
     * and does not hide the snackbar.
     */
    fun showErrorRefreshMessage(
        messageText: String,
        anchorView: View? = null,
        onRefreshButtonClick: () -> Unit
    ) = showMessage(
        messageText,
        R.color.bg_alerts,
        null,
        anchorView,
        R.string.button_refresh,
        onRefreshButtonClick,
        Snackbar.LENGTH_INDEFINITE
    )

    /**
     * Same as the refresh variant, but the button is labelled with the retry string.
     */
    fun showErrorRetryMessage(
        messageText: String,
        anchorView: View? = null,
        onRetryButtonClick: () -> Unit
    ) = showMessage(
        messageText,
        R.color.bg_alerts,
        null,
        anchorView,
        R.string.button_retry,
        onRetryButtonClick,
        Snackbar.LENGTH_INDEFINITE
    )

    /**
     * Same as showErrorMessage, but with the success background color.
     */
    fun showSuccessMessage(messageText: String, anchorView: View? = null) = showMessage(
        messageText = messageText,
        backgroundColorResId = R.color.bg_alerts_success,
        anchorView = anchorView,
        duration = Snackbar.LENGTH_LONG
    )

    /**
     * Indefinite success snackbar with the default progress indicator shown.
     */
    fun showSuccessProgressMessage(messageText: String, anchorView: View? = null) = showMessage(
        messageText = messageText,
        backgroundColorResId = R.color.bg_alerts_success,
        progressIndicatorStyle = ProgressIndicatorStyle.DEFAULT,
        anchorView = anchorView,
        duration = Snackbar.LENGTH_INDEFINITE
    )

    /**
     * Two-button dialog whose confirm button opens the app's system settings; it relies on
     * context!!, so it must run before the owner is destroyed.
     */
    fun showPermissionsDeniedMessage(@StringRes messageTextResId: Int) {
        showConfirmationOfAction(
            titleStringRes = R.string.attention,
            descriptionStringRes = messageTextResId,
            confirmationButtonNameStringRes = R.string.button_settings,
            cancelButtonNameStringRes = R.string.button_not_now,
            onConfirmButtonClick = {
                ExternalActions().openAppSettings(context!!)
            },
        )
    }

    /**
     * Resolves the title resource to a string, then delegates to the same builder as the
     * String-title overload below.
     */
    fun showConfirmationOfAction(
        @StringRes titleStringRes: Int,
        @StringRes descriptionStringRes: Int,
        @StringRes confirmationButtonNameStringRes: Int = R.string.button_accept,
        @StringRes cancelButtonNameStringRes: Int = R.string.button_deny,
        @StyleRes overrideThemeResId: Int = R.style.AlertDialogTheme,
        onConfirmButtonClick: () -> Unit,
        onCancelButtonClick: (() -> Unit)? = null,
        isCancelable: Boolean = false
    ) = showConfirmationOfActionMessage(
        overrideThemeResId,
        ResourcesUtils.getString(titleStringRes),
        descriptionStringRes,
        isCancelable,
        confirmationButtonNameStringRes,
        onConfirmButtonClick,
        cancelButtonNameStringRes,
        onCancelButtonClick
    )

    /**
     * Takes the title as a ready string; every other argument has the same meaning and defaults as
     * the resource-title overload above.
     */
    fun showConfirmationOfAction(
        title: String,
        @StringRes descriptionStringRes: Int,
        @StringRes confirmationButtonNameStringRes: Int = R.string.button_accept,
        @StringRes cancelButtonNameStringRes: Int = R.string.button_deny,
        @StyleRes overrideThemeResId: Int = R.style.AlertDialogTheme,
        onConfirmButtonClick: () -> Unit,
        onCancelButtonClick: (() -> Unit)? = null,
        isCancelable: Boolean = false
    ) = showConfirmationOfActionMessage(
        overrideThemeResId,
        title,
        descriptionStringRes,
        isCancelable,
        confirmationButtonNameStringRes,
        onConfirmButtonClick,
        cancelButtonNameStringRes,
        onCancelButtonClick
    )


    /**
     * The default title is read from the context only when no title is passed; the dialog cannot
     * be cancelled and has a single OK button.
     */
    fun showErrorMessage(
        title: String = context!!.getString(R.string.title_ops),
        description: String,
        onCancelButtonClick: (() -> Unit)? = null
    ): AlertDialog {

        // Declared before building so the dismiss listener can refer to the dialog; it is assigned
        // in also, right after show(), and the listener runs only on a later dismiss.
        lateinit var dialog: AlertDialog

        MaterialAlertDialogBuilder(context!!, R.style.AlertDialogTheme).apply {
            setTitle(title)
            setMessage(description)
            setCancelable(false)
            setNegativeButton(R.string.button_ok) { _, _ -> onCancelButtonClick?.invoke() }
            // Keeps the dialogs list limited to open dialogs, so closeDialogs does not dismiss a
            // dialog twice.
            setOnDismissListener { dialogs.remove(dialog) }

        }.show().centerButtons().also {
            dialog = it
            dialogs.add(it)
        }

        return dialog

    }

    /**
     * No setCancelable call, so the builder's default applies; the OK button has no listener and
     * only closes the dialog.
     */
    fun showInformationMessage(
        title: String,
        description: String
    ) {
        lateinit var dialog: AlertDialog

        MaterialAlertDialogBuilder(context!!, R.style.AlertDialogTheme).apply {
            setTitle(title)
            setMessage(description)
            setNegativeButton(R.string.button_ok, null)
            setOnDismissListener { dialogs.remove(dialog) }

        }.show().centerButtons().also {
            dialog = it
            dialogs.add(it)
        }
    }

    /**
     * Untitled variant; the optional action runs when OK is pressed, but not when the dialog is
     * dismissed in any other way.
     */
    fun showInformationMessage(
        description: String,
        actionOnButtonClick: (() -> Unit)? = null
    ) {
        lateinit var dialog: AlertDialog

        MaterialAlertDialogBuilder(context!!, R.style.AlertDialogTheme).apply {
            setMessage(description)
            setNegativeButton(R.string.button_ok) { _, _ ->
                actionOnButtonClick?.invoke()
            }
            setOnDismissListener { dialogs.remove(dialog) }

        }.show().centerButtons().also {
            dialog = it
            dialogs.add(it)
        }
    }

    fun hideMessage() {
        // Each step does nothing when no snackbar exists or it has already been collected.
        currentSnackbar.get()?.dismiss()
        // Clears the anchor so the snackbar no longer holds a reference to the anchor view.
        currentSnackbar.get()?.setAnchorView(null)
        // Detach the snackbar view so it does not stay attached to its parent
        val snackbarView = currentSnackbar.get()?.view
        if (snackbarView?.parent != null) {
            (snackbarView.parent as? ViewGroup)?.removeView(snackbarView)
        }
    }

    fun closeDialogs() {
        // The list is cleared here, so nothing depends on the dismiss listeners to empty it.
        dialogs.forEach { it.dismiss() }
        dialogs.clear()
    }

    /**
     * Uses a custom view with a password field and its own buttons instead of the builder's
     * buttons; confirm passes the entered password to the callback.
     */
    fun showAccountDeletionConfirmation(
        @StyleRes overrideThemeResId: Int = R.style.AlertDialogTheme,
        onConfirmWithPasswordButtonClick: (String) -> Unit,
        onCancelButtonClick: (() -> Unit)? = null
    ): AlertDialog {
        // Inflated without a parent because the builder attaches it through setView.
        val binding = DeleteAccountViewBinding.inflate(inflater!!).apply {
            passwordEdit.edit.setTextSize(PASSWORD_EDIT_TEXT_SIZE_IN_DP.toFloat())
        }
        lateinit var dialog: AlertDialog

        // Assigned directly from show(), so the dismiss listener and the button handlers below all
        // see the same dialog.
        dialog = MaterialAlertDialogBuilder(context!!, overrideThemeResId).apply {
                setTitle(ResourcesUtils.getString(R.string.title_delete_account))
                setMessage(ResourcesUtils.getString(R.string.description_delete_account))
                setView(binding.root)
                setCancelable(false)
                setOnDismissListener { dialogs.remove(dialog) }
            }.show().apply {
                dialogs.add(this)
            }

        // Hides the spacer that the dialog layout shows when it has no builder buttons, since the
        // buttons here come from the custom view.
        dialog.findViewById<View>(R.id.textSpacerNoButtons)?.apply {
            visibility = View.GONE
        }

        // cancel() also dismisses the dialog, so the dismiss listener removes it from the list
        // before the callback runs.
        binding.positiveButton.setOnClickListener {
            dialog.cancel()
            onConfirmWithPasswordButtonClick(binding.passwordEdit.text)
        }

        binding.negativeButton.setOnClickListener {
            dialog.cancel()
            onCancelButtonClick?.invoke()
        }

        return dialog
    }

    /**
     * Shared builder for both showConfirmationOfAction overloads; the standard positive and
     * negative buttons close the dialog after their callbacks run.
     */
    private fun showConfirmationOfActionMessage(
        @StyleRes overrideThemeResId: Int,
        title: String,
        @StringRes descriptionStringRes: Int,
        isCancelable: Boolean,
        @StringRes confirmationButtonNameStringRes: Int,
        onConfirmButtonClick: () -> Unit,
        @StringRes cancelButtonNameStringRes: Int,
        onCancelButtonClick: (() -> Unit)?
    ): AlertDialog {

        lateinit var dialog: AlertDialog

        MaterialAlertDialogBuilder(context!!, overrideThemeResId).apply {
            setTitle(title)
            setMessage(ResourcesUtils.getString(descriptionStringRes))
            setCancelable(isCancelable)
            setPositiveButton(confirmationButtonNameStringRes) { _, _ -> onConfirmButtonClick() }
            setNegativeButton(cancelButtonNameStringRes) { _, _ -> onCancelButtonClick?.invoke() }
            setOnDismissListener { dialogs.remove(dialog) }

        }.show()
            .centerButtons()
            .also {
                dialog = it
                dialogs.add(it)
            }

        return dialog
    }

    /**
     * Forwards everything to showSnackbar inside launchSafe, so the snackbar appears only while
     * the owner is resumed.
     */
    private fun showMessage(
        messageText: String,
        @ColorRes backgroundColorResId: Int,
        progressIndicatorStyle: ProgressIndicatorStyle? = null,
        anchorView: View?,
        @StringRes actionButtonNameStringRes: Int? = null,
        onActionButtonClick: (() -> Unit)? = null,
        duration: Int
    ) = launchSafe {
            showSnackbar(
                messageText,
                backgroundColorResId,
                progressIndicatorStyle,
                duration,
                anchorView,
                actionButtonNameStringRes,
                onActionButtonClick
            )
    }

    // Runs the block once the lifecycle owner is resumed
    private fun launchSafe(block: () -> Unit) {
        // The coroutine waits while the owner is below RESUMED and is cancelled when the owner is
        // destroyed, so a request made late may never show.
        lifecycleOwner.lifecycleScope.launchWhenResumed {
            block()
        }
    }

    /**
     * Builds and shows one snackbar; for example, a retry call gives no progress indicator, a
     * visible action button and LENGTH_INDEFINITE.
     */
    private fun showSnackbar(
        messageText: String,
        @ColorRes messageColorResId: Int,
        progressIndicatorStyle: ProgressIndicatorStyle?,
        duration: Int,
        anchorView: View?,
        @StringRes actionButtonNameStringRes: Int? = null,
        onActionButtonClick: (() -> Unit)? = null,
    ) {
        // Ensures that at most one snackbar from this instance is on screen.
        hideMessage()

        val snackbar = createSnackbar(duration)

        // snackbar.view is the snackbar's own layout; the custom content is inflated against it
        // before its default children are removed.
        with(snackbar.view as ViewGroup) {
            val snackbarView = createSnackbarContentView(
                this,
                messageText,
                messageColorResId,
                progressIndicatorStyle,
                actionButtonNameStringRes,
                onActionButtonClick
            )

            // Removes the default message and action views so that only the custom content
            // remains.
            removeAllViews()
            addView(snackbarView)
        }

        snackbar.apply {
            // A null anchor leaves the snackbar in its default position.
            setAnchorView(anchorView)
            show()
        }

        // Stored only after show(), so hideMessage inside the next showSnackbar dismisses this
        // one.
        currentSnackbar = WeakReference(snackbar)
    }

    /**
     * The text is empty because showSnackbar replaces the content; the horizontal padding is raw
     * pixels and the vertical padding is kept.
     */
    private fun createSnackbar(duration: Int) =
        Snackbar.make(view, "", duration).apply {
            view.apply {
                setPadding(
                    SNACKBAR_HORIZONTAL_PADDING_IN_PX,
                    paddingTop,
                    SNACKBAR_HORIZONTAL_PADDING_IN_PX,
                    paddingBottom
                )

                background = ResourcesUtils.getDrawable(R.drawable.bg_snackbar)
            }
        }

    /**
     * Inflated with the snackbar layout as parent only to get matching layout params; it is not
     * attached until showSnackbar adds it.
     */
    private fun createSnackbarContentView(
        snackbarView: ViewGroup,
        messageText: String,
        @ColorRes backgroundColorResId: Int,
        progressIndicatorStyle: ProgressIndicatorStyle? = null,
        @StringRes actionButtonNameStringRes: Int? = null,
        onActionButtonClick: (() -> Unit)? = null
    ) = SnackbarViewBinding.inflate(inflater!!, snackbarView, false).apply {
            text.text = messageText

            progressIndicator.apply {
                // A null style hides the indicator entirely, rather than showing it with default
                // colors.
                if (progressIndicatorStyle == null) visibility = View.GONE else {
                    setProgressIndicatorStyle(progressIndicatorStyle)
                }
            }

            actionButton.apply {
                // Without a label resource the button is hidden and the callback is never wired.
                if (actionButtonNameStringRes == null) visibility = View.GONE else {
                    text = ResourcesUtils.getString(actionButtonNameStringRes)

                    setOnThrottleClickListener(SNACKBAR_BUTTON_THROTTLE_IN_MILLIS) {
                        onActionButtonClick?.invoke()
                    }
                }
            }
            root.apply {
                // The card background carries the message color; the padding and rounded
                // background come from createSnackbar.
                val backgroundColor = ResourcesUtils.getColor(backgroundColorResId)
                setCardBackgroundColor(backgroundColor)
            }
        }.root

    /**
     * After this the view getter and every context!! or inflater!! use throw, so only the snackbar
     * and dialog cleanup can still run.
     */
    private fun destroyDependencies() {
        inflater = null
        context = null
        _view = null
    }


    private companion object {

        @Deprecated("")
        const val SNACKBAR_HORIZONTAL_PADDING_IN_PX = 16

        @Deprecated("")
        const val SNACKBAR_BUTTON_THROTTLE_IN_MILLIS = 1000L

        /**
         * Computed once, when the companion is first initialized, and passed to setTextSize as a
         * Float.
         */
        val PASSWORD_EDIT_TEXT_SIZE_IN_DP = ResourcesUtils.getPxByDp(6)
    }
}
