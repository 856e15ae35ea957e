/*
 * Shows a bottom-sheet survey whose content is one of three states chosen by the presenter: a
 * yes/no question, a list of negative variants with free text and a send button, or a thank-you
 * message. The presenter calls showQualityAssessmentDialog, and each call rebuilds the container's
 * children from scratch for that state. Every click, checkbox change and text edit is forwarded to
 * the presenter. The send button's enabled state is kept current through assessmentSelectListener,
 * which recomputes isReadyToSend from presenter queries after each change. Closing by button or by
 * cancel is reported to the presenter.
 */
package space.melnotia.app.ui.fragments.dialogs.quality_assessment

import android.content.DialogInterface
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf
import space.melnotia.app.R
import space.melnotia.app.analytics.screens.quality_assessment.QualityAssessmentAnalyticsEvent
import space.melnotia.app.analytics.screens.quality_assessment.QualityAssessmentAnalyticsEventsHandler
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentData
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentDialogType
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentDialogType.GRATITUDE
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentDialogType.NEGATIVE_SELECTION
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentDialogType.QUESTION
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentNegativeVariant
import space.melnotia.app.databinding.QualityAssessmentCheckboxItemBinding
import space.melnotia.app.databinding.QualityAssessmentDoubleButtonsItemBinding
import space.melnotia.app.databinding.QualityAssessmentFragmentBinding
import space.melnotia.app.databinding.QualityAssessmentSendButtonItemBinding
import space.melnotia.app.databinding.QualityAssessmentTitleItemBinding
import space.melnotia.app.databinding.QualityAssessmentUserOptionItemBinding
import space.melnotia.app.mvp.presenters.quality_assessment.QualityAssessmentPresenter
import space.melnotia.app.mvp.views.quality_assessment.QualityAssessmentView
import space.melnotia.app.ui.fragments.dialogs.base.BaseBottomSheetDialogFragment
import space.melnotia.extensions.viewBinding
import space.melnotia.utils.resources.ResourcesUtils

class QualityAssessmentBottomSheetDialogFragment : BaseBottomSheetDialogFragment(), QualityAssessmentView {

    /**
     * Callback that tells the send button the selection or text changed so it can recheck whether
     * sending is allowed.
     */
    interface AssessmentSelectListener {
        fun onAssessmentSelectChanged()
    }

    private val args: QualityAssessmentBottomSheetDialogFragmentArgs by navArgs()
    private val binding by viewBinding(QualityAssessmentFragmentBinding::bind)
    /**
     * Set only by createSendButtonView and captures that call's button binding. It is cleared in
     * onDestroyView so the callback does not keep a view that no longer exists.
     */
    private var assessmentSelectListener: AssessmentSelectListener? = null

    /**
     * Built through the Koin scope with the navigation arguments as its parameters, so the
     * presenter receives the screen's arguments.
     */
    private val presenter: QualityAssessmentPresenter by moxyPresenter {
        getKoinScope().get {
            parametersOf(args)
        }
    }

    override val layoutResource: Int
        get() = R.layout.quality_assessment_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupInsetsListener(view)
        setupDialogHeight()
        setupListeners()
    }

    override fun onDestroyView() {
        assessmentSelectListener = null

        super.onDestroyView()
    }

    /**
     * Covers back press and outside taps. The close button calls dismiss(), which does not go
     * through onCancel, so it reports to the presenter itself.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        presenter.onUserClosedDialog()
    }

    override fun setupDialogHeight() {
        super.setupDialogHeight()

        // The behavior may not be available yet; in that case the height setup from the base class
        // is all that is applied.
        val behavior = bottomSheetBehavior ?: return

        // Opens the sheet fully expanded and skips the collapsed step, so a swipe down goes
        // straight to hidden.
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Can be called more than once as the presenter moves between states; each call replaces all
     * content in the container.
     */
    override fun showQualityAssessmentDialog(
        dialogType: QualityAssessmentDialogType,
        data: QualityAssessmentData?,
    ) {
        setViews(dialogType, data)
        setIconImage(dialogType)
    }

    override fun sendAnalyticsEvent(event: QualityAssessmentAnalyticsEvent) {
        QualityAssessmentAnalyticsEventsHandler.handle(event)
    }

    private fun setViews(
        dialogType: QualityAssessmentDialogType,
        data: QualityAssessmentData?,
    ) {
        val views = createQualityAssessmentViews(dialogType, data)

        binding.containerView.setViews(views)
    }

    /**
     * Only GRATITUDE sets an icon. Other types leave whatever icon the layout or an earlier call
     * left in place.
     */
    private fun setIconImage(dialogType: QualityAssessmentDialogType) {
        if (dialogType != GRATITUDE) {
            return
        }

        binding.infoIconImage.setImageResource(R.drawable.ic_happy_cloud)
    }

    private fun createQualityAssessmentViews(
        qualityAssessmentDialogType: QualityAssessmentDialogType,
        data: QualityAssessmentData?,
    ): List<View> = when (qualityAssessmentDialogType) {
        QUESTION -> createQualityAssessmentQuestionViews()
        NEGATIVE_SELECTION -> createNegativeAssessmentViews(data)
        GRATITUDE -> createGratitudeViews()
    }

    private fun createQualityAssessmentQuestionViews(): List<View> =
        buildList {
            val viewType = QUESTION
            add(createTitleView(viewType))

            val questionView = createQuestionButtonsView()
            add(questionView)
        }

    private fun createQuestionButtonsView(): View {
        val binding = QualityAssessmentDoubleButtonsItemBinding.inflate(layoutInflater)

        binding.positiveButton.setOnClickListener {
            presenter.onPositiveFeedbackButtonClicked()
        }
        binding.negativeButton.setOnClickListener {
            presenter.onNegativeFeedbackButtonClicked()
        }

        return binding.root
    }

    /**
     * Builds the views in a fixed order: title, checkboxes, free text, then send button.
     */
    private fun createNegativeAssessmentViews(data: QualityAssessmentData?): List<View> = buildList {
        val viewType = NEGATIVE_SELECTION
        add(createTitleView(viewType))

        val checkboxViews = createCheckboxViews(data)
        addAll(checkboxViews)

        val optionView = createUserOptionView(data)
        add(optionView)

        val sendButtonView = createSendButtonView()
        add(sendButtonView)
    }

    private fun createCheckboxViews(data: QualityAssessmentData?): List<View> = buildList {
        // Makes one checkbox per enum value, in declaration order. A variant with no map entry, or
        // null data, starts unchecked.
        QualityAssessmentNegativeVariant.values().forEach { negativeVariant ->
            val checked = data?.selectedNegativeVariants?.get(negativeVariant) ?: false
            add(createCheckboxView(negativeVariant, checked))
        }
    }

    private fun createCheckboxView(negativeVariant: QualityAssessmentNegativeVariant, checked: Boolean): View {
        val binding = QualityAssessmentCheckboxItemBinding.inflate(layoutInflater)
        binding.variantCheckbox.text = QualityAssessmentNegativeVariant.getText(negativeVariant)
        // The listener is attached before isChecked is set, so restoring a checked variant also
        // reports it to the presenter. An unchecked start does not change the state and fires
        // nothing.
        binding.variantCheckbox.setOnCheckedChangeListener { _, isChecked ->
            presenter.onVariantCheckedChange(negativeVariant, isChecked)
            assessmentSelectListener?.onAssessmentSelectChanged()
        }
        binding.variantCheckbox.isChecked = checked

        return binding.root
    }

    private fun createUserOptionView(data: QualityAssessmentData?): View {
        val binding = QualityAssessmentUserOptionItemBinding.inflate(layoutInflater)

        // By default this asks the parent not to intercept touches, so dragging inside the text
        // field scrolls the text instead of moving the sheet. ACTION_SCROLL events instead allow
        // interception and are consumed here.
        binding.userOptionEdit.edit.setOnTouchListener { view, event ->
            // Solving VERTICAL_SCROLL inside of the BottomSheetDialogFragment
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_SCROLL) {
                view.parent.requestDisallowInterceptTouchEvent(false)
                return@setOnTouchListener true
            }

            view.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
        // Each edit updates the presenter first and then rechecks the send button, so
        // isReadyToSend reads the new text.
        binding.userOptionEdit.doOnTextChanged { text ->
            presenter.onUserOptionChanged(text)
            assessmentSelectListener?.onAssessmentSelectChanged()
        }

        val userOption = data?.userOption
        binding.userOptionEdit.setText(userOption)

        return binding.root
    }

    private fun createSendButtonView(): View {
        val binding = QualityAssessmentSendButtonItemBinding.inflate(layoutInflater)
        // Enabled state is computed once now and then updated only through
        // assessmentSelectListener.
        binding.sendButton.setOnClickListener {
            presenter.onSendNegativeFeedbackButtonClicked()
        }
        binding.sendButton.isEnabled = isReadyToSend

        // Replaces any earlier listener, so only the most recently built send button is updated.
        assessmentSelectListener = object : AssessmentSelectListener {
            override fun onAssessmentSelectChanged() {
                binding.sendButton.isEnabled = isReadyToSend
            }
        }

        return binding.root
    }

    /**
     * True if at least one variant is checked or the free text is not blank. For example, no
     * checks and text "  " gives false; one checked variant with empty text gives true.
     */
    private val isReadyToSend: Boolean
        get() =
            presenter.isSelectedAtLeastOneNegativeVariant() || presenter.isUserOptionNotBlank()

    private fun createGratitudeViews(): List<View> = buildList {
        val viewType = GRATITUDE
        add(createTitleView(viewType))
    }

    /**
     * Maps each dialog type to its title string. The when covers every enum value, so a new type
     * must add a title here.
     */
    private fun createTitleView(question: QualityAssessmentDialogType): View {
        val binding = QualityAssessmentTitleItemBinding.inflate(layoutInflater)
        val titleText =
            when (question) {
                QUESTION -> R.string.description_feedback_request_title
                NEGATIVE_SELECTION -> R.string.description_feedback_details_title
                GRATITUDE -> R.string.description_feedback_details_thanks
            }
        binding.titleText.text = ResourcesUtils.getString(titleText)

        return binding.root
    }

    private fun setupListeners() {
        // Reports the close to the presenter before dismissing, because dismiss() does not trigger
        // onCancel.
        binding.closeButton.setOnClickListener {
            presenter.onUserClosedDialog()
            dismiss()
        }
    }

    private fun setupInsetsListener(view: View) {
        // Recomputes the sheet margins whenever insets are applied. The insets are returned
        // unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets: WindowInsetsCompat ->
            val navigationBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            setBottomSheetHorizontalMarginInLandscapeOrientation(
                left = navigationBarsInsets.left,
                right = navigationBarsInsets.right,
            )

            insets
        }
    }

    /**
     * Applies only in landscape. Each side's margin is that side's navigation-bar inset plus the
     * default margin. For example, at density 2 the default is 64 px, so a 96 px left inset gives
     * a 160 px left margin.
     */
    private fun setBottomSheetHorizontalMarginInLandscapeOrientation(left: Int = 0, right: Int = 0) {
        if (!ResourcesUtils.isLandscapeOrientation()) {
            return
        }

        val layout = bottomSheetLayout ?: return
        // Assumes the sheet layout uses MarginLayoutParams. The margins are changed in place on
        // the existing params object.
        val layoutParams = layout.layoutParams as ViewGroup.MarginLayoutParams

        layoutParams.leftMargin = left + BOTTOM_SHEET_DEFAULT_HORIZONTAL_MARGIN_IN_PX
        layoutParams.rightMargin = right + BOTTOM_SHEET_DEFAULT_HORIZONTAL_MARGIN_IN_PX
    }

    /**
     * Clears the container and adds the new views in list order, then invalidates the fragment
     * root so it is redrawn.
     */
    private fun ViewGroup.setViews(views: List<View>) {
        removeAllViews()

        views.forEach { view ->
            addView(view)
        }

        binding.root.invalidate()
    }

    private companion object {
        /**
         * 32 dp converted to pixels once, when the companion object is initialized.
         */
        val BOTTOM_SHEET_DEFAULT_HORIZONTAL_MARGIN_IN_PX: Int = ResourcesUtils.getPxByDp(32)
    }
}
