/*
 * Wraps a Material TextInputLayout and TextInputEditText, inflated into this FrameLayout, as one
 * reusable field with an optional clear button, a red required marker in the floating hint, error
 * display and a password-toggle or custom end icon. Construction runs in a fixed order: inflate
 * and bind, record the inflated hint color, apply XML attributes through the private setters, then
 * attach the clear-button and focus listeners. Most public methods forward to the inner edit. The
 * error methods swap the placeholder color between the recorded default and a fixed error color.
 * The typed text is kept across recreation by a Parcelable that wraps the superclass state.
 */
package space.melnotia.app.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.widget.TextViewCompat
import androidx.core.widget.doOnTextChanged

import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import space.melnotia.app.R
import space.melnotia.app.databinding.TextInputViewBinding
import space.melnotia.app.ui.extensions.SimpleTextWatcher
import space.melnotia.utils.resources.ResourcesUtils

class TextInputView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Assigned only in initViews, which the init block calls first. Every accessor below reads it,
     * so no other step may run before inflation.
     */
    private lateinit var binding: TextInputViewBinding
    val edit: TextInputEditText
        get() = binding.edit
    val inputLayout: TextInputLayout
        get() = binding.textInputLayout

    private var onEditFocusChangeListener: OnFocusChangeListener? = null
    private var onClearButtonClickListener: OnClickListener? = null
    /**
     * Property initializers and init blocks run in declaration order, so this watcher already
     * exists when initAttributes calls setClearButtonSetting. It reads binding only when text
     * changes, not when it is created.
     */
    private val clearButtonSettingTextWatcher = getClearButtonSettingTextWatcher()

    /**
     * Hint color read from the inflated edit before any error is shown, so clearInputError can
     * restore it. It stays 0 only until saveDefaultAttributeValues runs.
     */
    private var defaultPlaceholderTextColor: Int = 0
    /**
     * Resolved once per instance at construction and applied to the hint while an error is shown.
     */
    private val errorPlaceholderTextColor = ResourcesUtils.getColor(R.color.red_alpha20)

    /**
     * saveDefaultAttributeValues must follow initViews because it reads binding. setupListeners
     * runs last, so its handlers are attached after the XML attributes are applied.
     */
    init {
        initViews()
        saveDefaultAttributeValues()
        initAttributes(attrs)
        setupListeners()
    }

    /**
     * Saves only the edit's current text, together with the FrameLayout state, so
     * onRestoreInstanceState can put both back.
     */
    override fun onSaveInstanceState(): Parcelable =
        TextInputViewState(edit.text.toString(), super.onSaveInstanceState())

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state of any other type yields null, and both calls below then receive null.
        val viewState = state as? TextInputViewState

        super.onRestoreInstanceState(viewState?.rootState)
        setText(viewState?.editValue)
    }

    /**
     * Callers should use this rather than setting a focus listener on edit directly. Doing so
     * would replace the handler from setupListeners that syncs the clear button and end icon.
     */
    fun setOnEditFocusChangeListener(listener: OnFocusChangeListener) {
        onEditFocusChangeListener = listener
    }

    /**
     * Called after the clear button has emptied the field, not instead of it.
     */
    fun setOnClearButtonClickListener(listener: OnClickListener) {
        onClearButtonClickListener = listener
    }

    fun addTextChangedListener(listener: TextWatcher) {
        edit.addTextChangedListener(listener)
    }

    fun removeTextChangedListener(listener: TextWatcher?) {
        edit.removeTextChangedListener(listener)
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        edit.setOnEditorActionListener(listener)
    }

    fun setText(text: String?) {
        edit.setText(text)
    }

    val text: String get() {
        return edit.text.toString()
    }

    fun isEditFocused(): Boolean {
        return edit.isFocused
    }

    fun requestEditFocus() {
        edit.requestFocus()
    }

    /**
     * The returned TextWatcher can be passed to removeTextChangedListener to stop the callback.
     */
    fun doOnTextChanged(action: (text: String) -> Unit) = edit.doOnTextChanged {
        text, _, _, _ -> action(text.toString())
    }

    /**
     * Hint color changes along with the error so an empty field also shows the error state.
     * clearInputError undoes both.
     */
    fun showInputError(error: String) {
        binding.textInputLayout.error = error
        binding.edit.setHintTextColor(errorPlaceholderTextColor)
    }

    fun clearInputError() {
        // An empty string is assigned rather than null. The hint goes back to the color recorded
        // at construction.
        binding.textInputLayout.error = ""
        binding.edit.setHintTextColor(defaultPlaceholderTextColor)
    }


    fun setHint(hint: String?) {
        edit.hint = hint
    }

    fun setClearButtonShowWhenNotEmpty() {
        setClearButtonSetting(ClearButtonSetting.SHOW_WHEN_NOT_EMPTY)
    }

    /**
     * A null hint leaves the current hint unchanged. A null isFieldRequired counts as false. For
     * hint "Email" (length 5), " *" is appended and the red span covers indices 5 to 7, so only
     * the marker is red.
     */
    fun setTopHint(hint: String?, isFieldRequired: Boolean?) {
        if (hint == null) return

        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(hint)

        if (isFieldRequired == true) {
            val foregroundSpan = ForegroundColorSpan(Color.RED)
            val start = stringBuilder.length
            stringBuilder.append(" *")
            val end = stringBuilder.length
            stringBuilder.setSpan(foregroundSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // Goes through the private overload, which may defer assignment until the layout has been
        // laid out.
        setTopHint(SpannedString(stringBuilder))
    }

    /**
     * Assigning inputType can replace the edit's typeface (Android does this for password
     * variations), so the previous typeface is read first and put back.
     */
    fun setInputType(inputType: Int) {
        val originalTypeFace: Typeface? = edit.typeface
        // getExtraInputType returns nonzero only when inputType is exactly the bare email
        // variation, whose class bits are 0, so adding cannot carry into other bits. For example,
        // TYPE_TEXT_VARIATION_EMAIL_ADDRESS (0x20) plus TYPE_CLASS_TEXT (0x1) gives 0x21.
        val inputTypeWithExtra = inputType + getExtraInputType(inputType)
        edit.inputType = inputTypeWithExtra
        edit.typeface = originalTypeFace
    }

    private fun initViews() {
        // With a null root, the layout root's own layout_ attributes are not applied. addView then
        // gives the child this FrameLayout's default layout params.
        val rootView = inflate(context, R.layout.text_input_view, null)
        addView(rootView)
        binding = TextInputViewBinding.bind(rootView)
    }

    private fun setupListeners() {
        // Clearing the text fires the text watchers first. In SHOW_WHEN_NOT_EMPTY mode this hides
        // the button before the external listener runs.
        binding.clearButton.setOnClickListener {
            edit.text?.clear()
            onClearButtonClickListener?.onClick(it)
        }

        // The clear button's activated state and the end icon's activated state follow the edit's
        // focus. The external focus listener is then called with the same arguments.
        edit.setOnFocusChangeListener { editView, hasFocus ->
            binding.clearButton.isActivated = hasFocus
            binding.textInputLayout.setEndIconActivated(hasFocus)
            onEditFocusChangeListener?.onFocusChange(editView, hasFocus)
        }
    }

    private fun setBoxCornerRadius(cornerRadius: Float) {
        inputLayout.setBoxCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
    }

    private fun setBoxStrokeWidth(strokeWidth: Int) {
        inputLayout.boxStrokeWidth = strokeWidth
    }

    private fun setBoxStrokeWidthFocused(strokeWidthFocused: Int) {
        inputLayout.boxStrokeWidthFocused = strokeWidthFocused
    }

    private fun setBoxBackgroundColor(@ColorInt color: Int) {
        inputLayout.boxBackgroundColor = color
    }

    private fun setClearButtonSetting(clearButtonSetting: ClearButtonSetting) {
        // Removed first so repeated calls never stack duplicate watchers. Only SHOW_WHEN_NOT_EMPTY
        // adds it back.
        edit.removeTextChangedListener(clearButtonSettingTextWatcher)
        when (clearButtonSetting) {
            ClearButtonSetting.HIDE -> {
                binding.clearButton.visibility = GONE
            }
            ClearButtonSetting.ALWAYS_SHOW -> {
                binding.clearButton.visibility = VISIBLE
                // Reserves end padding so typed text does not run under the button. At density
                // 1.5, 32 dp becomes 48 px.
                edit.setPadding(edit.paddingLeft, edit.paddingTop, getPxByDp(END_PADDING_WITH_CLEAR_BUTTON_IN_DP), edit.paddingBottom)
            }
            ClearButtonSetting.SHOW_WHEN_NOT_EMPTY -> {
                // INVISIBLE keeps the button's layout space while hidden. The watcher switches
                // between INVISIBLE and VISIBLE on each text change.
                binding.clearButton.visibility = INVISIBLE
                edit.addTextChangedListener(clearButtonSettingTextWatcher)
                edit.setPadding(edit.paddingLeft, edit.paddingTop, getPxByDp(END_PADDING_WITH_CLEAR_BUTTON_IN_DP), edit.paddingBottom)
            }
        }
    }

    private fun setClearButtonMargin(leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int) {
        // Assumes the button's parent supplies MarginLayoutParams. The cast throws otherwise.
        // Assigning the params back makes the change apply at the next layout.
        val layoutParams = binding.clearButton.layoutParams as MarginLayoutParams
        layoutParams.leftMargin = leftMargin
        layoutParams.topMargin = topMargin
        layoutParams.rightMargin = rightMargin
        layoutParams.bottomMargin = bottomMargin
        binding.clearButton.layoutParams = layoutParams
    }

    private fun setClearButtonTintList(tint: ColorStateList?) {
        binding.clearButton.imageTintList = tint
    }

    private fun getClearButtonSettingTextWatcher() = object : SimpleTextWatcher {
        override fun onTextChanged(text: String) {
            binding.clearButton.visibility = if (text.isEmpty()) INVISIBLE else VISIBLE
        }
    }

    private fun setTopHintAvailability(isAvailable: Boolean) {
        inputLayout.isHintEnabled = isAvailable
    }

    private fun setTopHint(hint: CharSequence?) {
        val textInputLayout = binding.textInputLayout
        // If the layout has not been laid out yet, or a layout is pending, assignment waits for
        // the next layout pass. Otherwise the hint is set at once.
        if (!textInputLayout.isLaidOut || textInputLayout.isLayoutRequested) {
            textInputLayout.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // One-shot: the listener removes itself before assigning the captured hint, so
                    // later layouts do not reassign it. Each call made before layout adds its own
                    // listener.
                    v.removeOnLayoutChangeListener(this)
                    textInputLayout.hint = hint
                }
            })
        } else {
            textInputLayout.hint = hint
        }
    }

    private fun setErrorAvailability(isAvailable: Boolean) {
        inputLayout.isErrorEnabled = isAvailable
    }

    private fun setError(error: String?) {
        binding.textInputLayout.error = error
    }

    private fun setErrorTextPadding(lPadding: Int, tPadding: Int, rPadding: Int, bPadding: Int) {
        val textInputLayout = binding.textInputLayout
        // Pads the layout's second child by index. Nothing happens when the layout has one child
        // or fewer.
        if (textInputLayout.childCount > 1) {
            textInputLayout.getChildAt(1)?.setPadding(lPadding, tPadding, rPadding, bPadding)
        }
    }

    private fun setDrawableTint(tint: ColorStateList?) {
        TextViewCompat.setCompoundDrawableTintList(edit, tint)
    }

    private fun setMaxLines(maxLines: Int) {
        edit.maxLines = maxLines
    }

    private fun setMaxLength(maxLength: Int) {
        // Replaces every existing input filter with this single length limit.
        edit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    private fun setImeOptions(imeOptions: Int) {
        edit.imeOptions = imeOptions
    }

    private fun setDrawableStart(drawableFromStart: Drawable?) {
        if (drawableFromStart != null) {
            edit.setPadding(getPxByDp(START_PADDING_WITH_ICON_IN_DP), edit.paddingTop, edit.paddingRight, edit.paddingBottom)
        } else {
            edit.setPadding(getPxByDp(START_PADDING_BY_DEFAULT_IN_DP), edit.paddingTop, edit.paddingRight, edit.paddingBottom)
        }
        // Sets the start drawable at its intrinsic size and clears the top, end and bottom
        // compound drawables. Padding set here is later overwritten by setEditPadding during
        // initAttributes.
        edit.setCompoundDrawablesWithIntrinsicBounds(drawableFromStart, null, null, null)
    }

    private fun setEditPadding(start: Int, top: Int, end: Int, bottom: Int) {
        edit.setPadding(start, top, end, bottom)
    }

    /**
     * Fractions are truncated, not rounded. For example, 6 dp at density 2.625 is 15.75, which
     * becomes 15 px.
     */
    private fun getPxByDp(dp: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        context.resources.displayMetrics
    ).toInt()

    private fun setEndIconTintList(tint: ColorStateList?) {
        binding.textInputLayout.setEndIconTintList(tint)
    }

    private fun setEndIconMode(mode: Int) {
        binding.textInputLayout.endIconMode = mode
        // Returns without further changes if the end-icon view cannot be found after the mode is
        // set.
        val textInputEndIcon = getTextInputEndIcon() ?: return
        textInputEndIcon.adjustViewBounds = true
        (textInputEndIcon.layoutParams as LayoutParams).apply {
            gravity = Gravity.END or Gravity.BOTTOM
        }
    }

    private fun setEndIcon(drawable: Drawable?) {
        // A null drawable keeps whatever icon the current end-icon mode provides.
        if (drawable == null) return
        binding.textInputLayout.endIconDrawable = drawable

        val textInputEndIcon = getTextInputEndIcon()
        if (textInputEndIcon != null) {
            val pLeft = getPxByDp(END_ICON_LEFT_PADDING_IN_DP)
            val pRight = getPxByDp(END_ICON_RIGHT_PADDING_IN_DP)
            val pTop = getPxByDp(END_ICON_TOP_PADDING_IN_DP)
            val pBottom = getPxByDp(END_ICON_BOTTOM_PADDING_IN_DP)

            textInputEndIcon.setPadding(pLeft, pTop, pRight, pBottom)
        }
    }

    private fun setEndIconMargin(leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int) {
        getTextInputEndIcon()?.let { textInputEndIcon ->
            val layoutParams = textInputEndIcon.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = leftMargin
            layoutParams.topMargin = topMargin
            layoutParams.rightMargin = rightMargin
            layoutParams.bottomMargin = bottomMargin
            textInputEndIcon.layoutParams = layoutParams
        }

    }

    private fun getTextInputEndIcon(): CheckableImageButton? {
        // Looks the icon up by the Material library's view id inside the layout, and may return
        // null.
        return binding.textInputLayout.findViewById(com.google.android.material.R.id.text_input_end_icon)
    }

    private fun initAttributes(attributesSet: AttributeSet?) {
        // Attribute reads below come from this TypedArray until recycle() at the end, so any new
        // read must go before that call.
        val attributes = context.obtainStyledAttributes(attributesSet, R.styleable.TextInputView)

        // Numbers are indices into R.styleable.TextInputView
        with (attributes) {
            setBoxCornerRadius(getDimensionPixelSize(8, 0).toFloat())
            setBoxStrokeWidth(getDimensionPixelSize(9, DEFAULT_BOX_STROKE_WIDTH))
            setBoxStrokeWidthFocused(getDimensionPixelSize(10, DEFAULT_BOX_STROKE_WIDTH))
            setBoxBackgroundColor(getColorStateList(7)?.defaultColor ?: ResourcesUtils.getColor(R.color.light_00))
            // Applied before setEditPadding, which overwrites the start padding chosen here.
            setDrawableStart(getDrawable(5))
            setTopHintAvailability(getBoolean(32, true))
            setHint(getString(0))
            setTopHint(getString(36), getBoolean(31, false))
            setErrorAvailability(getBoolean(30, true))
            setError(getString(25))
            setErrorTextPadding(getDimensionPixelSize(27, 0),
                getDimensionPixelSize(29, 0),
                getDimensionPixelSize(28, 0),
                getDimensionPixelSize(26, 0))
            setMaxLines(getInt(1, 1))
            setMaxLength(getInt(2, 1000))
            setDrawableTint(getColorStateList(6))
            // Runs after setMaxLines and setMaxLength but before setEditPadding. The typeface
            // saved inside setInputType is whatever the inflated layout gave the edit.
            setInputType(getInt(3, InputType.TYPE_CLASS_TEXT))
            setImeOptions(getInt(4, 0))
            // Arguments run start, top, end, bottom. The clear-button setting below may then
            // replace the end padding.
            setEditPadding(
                getDimensionPixelSize(19, ResourcesUtils.getPxByDp(START_PADDING_BY_DEFAULT_IN_DP)),
                getDimensionPixelSize(20, ResourcesUtils.getPxByDp(TOP_PADDING_BY_DEFAULT_IN_DP)),
                getDimensionPixelSize(18, ResourcesUtils.getPxByDp(END_PADDING_BY_DEFAULT_IN_DP)),
                getDimensionPixelSize(17, ResourcesUtils.getPxByDp(BOTTOM_PADDING_BY_DEFAULT_IN_DP)))

            val clearButtonSettingOrdinal = getInt(11, 0)
            // The attribute value is used as an enum ordinal: 0 HIDE, 1 SHOW_WHEN_NOT_EMPTY, 2
            // ALWAYS_SHOW. Any other value throws ArrayIndexOutOfBoundsException, and reordering
            // the enum changes what each XML value means.
            setClearButtonSetting(ClearButtonSetting.values()[clearButtonSettingOrdinal])

            setClearButtonMargin(
                getDimensionPixelSize(14, 0),
                getDimensionPixelSize(15, ResourcesUtils.getPxByDp(CLEAR_BUTTON_TOP_MARGIN_IN_DP)),
                getDimensionPixelSize(13, 0),
                getDimensionPixelSize(12, 0))
            setClearButtonTintList(getColorStateList(16) ?: ResourcesUtils.getColorStateList(R.color.bg_clear_button))

            setEndIconTintList(getColorStateList(35))
            val isPasswordToggleEnabled = getBoolean(34, false)
            // The password-toggle mode is set before setEndIcon, so a custom drawable, when given,
            // replaces the toggle's icon image.
            if (isPasswordToggleEnabled) {
                setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE)
            }
            setEndIcon(getDrawable(33))
            setEndIconMargin(
                getDimensionPixelSize(22, 0),
                getDimensionPixelSize(24, 0),
                getDimensionPixelSize(23, 0),
                getDimensionPixelSize(21, 0)
            )

            recycle()
        }
    }

    private fun saveDefaultAttributeValues() {
        // Called before any error can be shown, so this is the hint color from the inflated
        // layout.
        defaultPlaceholderTextColor = binding.edit.currentHintTextColor
    }

    private fun getExtraInputType(inputType: Int) = when(inputType) {
        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS -> InputType.TYPE_CLASS_TEXT
        else -> 0
    }

    private data class TextInputViewState(
        val editValue: String,
        val rootState: Parcelable?
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * Writes the text and then the parent state. The private constructor reads them back in
         * the same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(editValue)
                writeParcelable(rootState, flags)
            }
        }

        private constructor(parcel: Parcel) : this(
            requireNotNull(parcel.readString()),
            parcel.readParcelable(TextInputViewState::class.java.classLoader)
        )

        class Creator : Parcelable.Creator<TextInputViewState> {
            override fun createFromParcel(source: Parcel) = TextInputViewState(source)

            override fun newArray(size: Int) = arrayOfNulls<TextInputViewState>(size)
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }
    }

    /**
     * Declaration order is significant: initAttributes maps the XML integer to an entry by
     * ordinal.
     */
    private enum class ClearButtonSetting {
        HIDE,
        SHOW_WHEN_NOT_EMPTY,
        ALWAYS_SHOW
    }

    private companion object {
        const val START_PADDING_BY_DEFAULT_IN_DP = 0
        const val TOP_PADDING_BY_DEFAULT_IN_DP = 30
        const val END_PADDING_BY_DEFAULT_IN_DP = 0
        const val BOTTOM_PADDING_BY_DEFAULT_IN_DP = 8
        const val START_PADDING_WITH_ICON_IN_DP = 0
        const val CLEAR_BUTTON_TOP_MARGIN_IN_DP = 33
        const val END_PADDING_WITH_CLEAR_BUTTON_IN_DP = 32
        const val END_ICON_LEFT_PADDING_IN_DP = 6
        const val END_ICON_RIGHT_PADDING_IN_DP = 4
        const val END_ICON_TOP_PADDING_IN_DP = 20
        const val END_ICON_BOTTOM_PADDING_IN_DP = 12
        /**
         * Computed once for the class through ResourcesUtils, not from each view's context. It is
         * the stroke-width fallback for both the normal and the focused box.
         */
        val DEFAULT_BOX_STROKE_WIDTH = ResourcesUtils.getPxByDp(1)
    }
}
