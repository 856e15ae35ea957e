/*
 * A list view holder for one phone-number input row: a country selector that shows a flag emoji,
 * an edit text that reformats the number as it is typed, and an optional title, error text and
 * clear button. The init block attaches the focus, click and text listeners once. Each bind call
 * stores the item's settings and PhoneNumberData, builds a formatter for the selected country and
 * restyles every view. The text watcher rebuilds the formatted number on each edit and reports a
 * FullPhone to the listener. The popup state in isDropDownOpen and popupMenu is shared by the
 * click handler, the focus listener, the text watcher and unbind.
 */
package space.melnotia.app.ui.list.view_holders.text_inputs

import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.emoji2.text.EmojiCompat
import io.michaelrocks.libphonenumber.android.AsYouTypeFormatter
import space.melnotia.app.R
import space.melnotia.app.data.entities.phone.FullPhone
import space.melnotia.app.databinding.PhoneInputItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.phone_number.PhoneNumberData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.views.PopupMenuView
import space.melnotia.utils.PhoneNumberUtils
import space.melnotia.utils.resources.ResourcesUtils

class PhoneInputViewHolder(
  private val layoutInflater: LayoutInflater,
  parent: ViewGroup,
) : BaseViewHolder(layoutInflater, parent, R.layout.phone_input_item) {

  private val binding = PhoneInputItemBinding.bind(itemView)

  //data
  private var formatter: AsYouTypeFormatter? = null
  /**
   * Non-null only while the country dropdown is showing; destroyPopupMenu resets it.
   */
  private var popupMenu: PopupMenuView? = null

  // state
  private var isDropDownOpen: Boolean = false

  /**
   * Kept in a field so that setValue and afterTextChanged can detach it while they write text
   * themselves, which stops the watcher from running again on its own output.
   */
  private var textWatcher: TextWatcher? = null

  interface PhoneInputViewHolderListener : TextInputViewHolderListener {
    fun onPhoneChanged(fullPhone: FullPhone)
    fun onCountrySelected(item: ListItem)
    fun onClearButtonClicked()
  }

  /**
   * Replaced on every bind, so callbacks go to the listener of the latest bound item.
   */
  private var listener: PhoneInputViewHolderListener? = null

  // items
  private lateinit var item: ListItem
  private lateinit var settings: Settings
  private lateinit var data: PhoneNumberData

  /**
   * Runs once per holder, so the listeners survive rebinding and read the current item through the
   * lateinit fields. bind must run before the first text change, because the watcher uses data and
   * formatter!!.
   */
  init {
    initListeners()
  }

  private companion object {
    const val EDIT_TEXT_START_MARGIN = 4
    const val COUNTRY_SELECT_VIEW_START_MARGIN = 8
    const val DEFAULT_TEXT_PADDING_IN_DP = 16
    const val END_TEXT_PADDING_WITH_CLEAR_BUTTON_IN_DP = 44
    const val DEFAULT_HORIZONTAL_PADDING_IN_DP = 0
  }

  fun bind(
    item: ListItem,
    listener: PhoneInputViewHolderListener,
  ) {
    this.settings = item.settings
    this.item = item
    this.data = item.data as PhoneNumberData
    this.listener = listener

    // Rebuilt on each bind so that formatting follows the country that is currently selected.
    formatter = PhoneNumberUtils.instance.getAsYouTypeFormatter(data.selectedCountry?.countryId)

    setBackground()
    setClearButtonVisibility(data.formattedValue)
    setValue()
    setTitle()
    setTitleTextColor()
    setError()
    setErrorColor()
    setHint()
    setEnabled()
    setCountry()
    setCountryViewBackground()
    setArrowIcon()
    setImeOptions()
    setupPaddings()
  }

  /**
   * Reports whether the input still had focus. It then closes any open popup before redrawing the
   * selector, so the selector is drawn in its closed state.
   */
  fun unbind() {
    listener?.onTextInputGoneOffScreen(item, binding.editText.hasFocus())
    destroyPopupMenu()
    updateDropDownState()
  }

  private fun updateDropDownState() {
    setCountryViewBackground()
    setArrowIcon()
  }

  private fun setCountry() {
    // EmojiCompat processes the flag string so that it can render as an emoji.
    binding.countryImage.text = EmojiCompat.get().process(data.selectedCountry.countryFlag)
  }

  private fun setCountryViewBackground() {
    // The selected background and the up arrow with accent_05 show an open dropdown. The plain
    // background and the down arrow with accent_04 show a closed one.
    val res = if (isDropDownOpen) R.drawable.bg_select_country_selected
    else R.drawable.bg_select_country
    binding.countrySelectView.background = ResourcesUtils.getDrawable(res)
  }

  private fun setArrowIcon() {
    val res = if (isDropDownOpen) R.drawable.ic_up_mini_arrow
    else R.drawable.ic_down_mini_arrow
    binding.countryDropDownImage.setImageDrawable(ResourcesUtils.getDrawable(res))

    val tint = if (isDropDownOpen) R.color.accent_05 else R.color.accent_04
    val colorStateList = ColorStateList.valueOf(ResourcesUtils.getColor(tint))
    binding.countryDropDownImage.imageTintList = colorStateList
  }

  private fun setImeOptions() {
    // Falls back to IME_NULL when the settings give no IME action.
    val options = settings.imeOptions ?: EditorInfo.IME_NULL
    binding.editText.imeOptions = options
  }

  /**
   * The watcher is detached here, so rebinding does not reformat the text or send onPhoneChanged
   * back to the listener. The text is replaced only when it differs, which leaves the cursor alone
   * when it matches.
   */
  private fun setValue() {
    val formattedString = data.formattedValue
    val editable: Editable? = binding.editText.text
    binding.editText.removeTextChangedListener(textWatcher)
    if (editable.toString() != formattedString) {
      editable?.clear()
      editable?.append(formattedString)
    }
    binding.editText.addTextChangedListener(textWatcher)
  }

  private fun setBackground() {
    val isErrorExists = !data.error.isNullOrEmpty()
    val isFocused = binding.editText.isFocused
    // Focus wins over error. An item with an error shows the error background only while the field
    // is unfocused.
    val res = when {
      isErrorExists && !isFocused -> R.drawable.bg_text_edit_error
      isFocused -> R.drawable.bg_text_edit_selected
      else -> R.drawable.bg_text_edit
    }
    binding.editText.background = ResourcesUtils.getDrawable(res)
  }

  private fun setTitle() {
    binding.titleText.apply {
      text = data.title
      visibility = if (data.title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
  }

  private fun setEnabled() {
    binding.root.isEnabled = data.isEnabled
    binding.editText.isEnabled = data.isEnabled
    binding.clearButton.isEnabled = data.isEnabled
    binding.countrySelectView.isEnabled = data.isEnabled
  }

  private fun setError() {
    binding.errorView.errorText.apply {
      val text = data.error
      setText(text)
      binding.errorView.root.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }
  }

  private fun setErrorColor() {
    val isErrorExists = !data.error.isNullOrEmpty()
    val isFocused = binding.editText.isFocused
    // While the field is focused, error text uses secondary_base. Otherwise it uses error_base.
    val errorTextColorId = if (isErrorExists && isFocused) R.color.secondary_base else R.color.error_base
    binding.errorView.errorText.setTextColor(ResourcesUtils.getColor(errorTextColorId))
  }

  private fun setHint() {
    binding.editText.hint = data.hint
  }
  @Suppress("DEPRECATION")
  private fun initListeners() {
    textWatcher = createTextWatcher()
    // Focus changes restyle the three focus-dependent parts, and losing focus closes the country
    // popup.
    binding.editText.setOnFocusChangeListener { _, hasFocus ->
      setBackground()
      setTitleTextColor()
      setErrorColor()

      if (!hasFocus) destroyPopupMenu()
      listener?.onTextInputFocusChanged(item, binding.editText, hasFocus)
    }

    binding.clearButton.setOnClickListener {
      listener?.onClearButtonClicked()
    }

    binding.countrySelectView.setOnClickListener {

      // The selector is disabled until the popup is dismissed, so repeated taps cannot open a
      // second popup.
      binding.countrySelectView.isEnabled = false
      isDropDownOpen = true
      binding.editText.requestFocus()
      popupMenu = createPopupMenu(binding.editText)
      popupMenu?.setOnDismissListener {
        // Cleanup is posted, so it runs after the dismiss callback returns. It closes the popup,
        // redraws the selector and enables it again.
        binding.root.post {
          destroyPopupMenu()
          updateDropDownState()
          binding.countrySelectView.isEnabled = true
        }
      }
      popupMenu?.show()
      // isDropDownOpen is already true here, so the selector is redrawn with the open background
      // and the up arrow.
      updateDropDownState()

    }
  }

  private fun createTextWatcher(): TextWatcher {
    // The watcher is also registered on the edit text as soon as it is created.
    return object : TextWatcher {

      override fun afterTextChanged(s: Editable?) {
        // Any edit closes an open country popup.
        destroyPopupMenu()

        var originalText = s.toString()

        // The number must always start with a single leading '+'
        if (originalText.contains("+") && originalText.indexOf("+") != 0) {
          // Every '+' is removed and one is put in front; for example, "12+3" becomes "+123".
          originalText = originalText.replace("+", "")
          originalText = "+${originalText}"
          binding.editText.removeTextChangedListener(textWatcher)
          binding.editText.setText(originalText)
          binding.editText.setSelection(originalText.length)
          binding.editText.addTextChangedListener(textWatcher)
        }

        // A plain number gets a leading plus; for example, "7" becomes "+7". An empty field stays
        // empty.
        if(!originalText.startsWith("+") && originalText.isNotEmpty()) {
          originalText = "+$originalText"
          binding.editText.removeTextChangedListener(textWatcher)
          binding.editText.setText(originalText)
          binding.editText.setSelection(originalText.length)
          binding.editText.addTextChangedListener(textWatcher)
        }

        // Read after both plus corrections, so the position refers to the text as it now stands.
        val cursorPosition = binding.editText.selectionStart
        var formattedNumber = ""

        // The formatter is cleared and fed the whole text on every change. Only digits and a
        // leading '+' are passed, so any spaces or dashes typed by the user are rebuilt by the
        // formatter.
        formatter!!.clear()
        for ((index, digit) in originalText.withIndex()) {
          if (digit.isDigit() || (index == 0 && digit == '+')) {
            formattedNumber = formatter!!.inputDigit(digit)
          }
        }

        if (originalText != formattedNumber) {
          // The watcher is detached while the formatted text is written, so this setText does not
          // call afterTextChanged again.
          binding.editText.removeTextChangedListener(textWatcher)
          binding.editText.setText(formattedNumber)
          val newPosition = calculateCursorPosition(originalText, formattedNumber, cursorPosition)
          binding.editText.setSelection(newPosition)
          binding.editText.addTextChangedListener(textWatcher)
        }

        // The second value keeps only digits, so it includes the country-code digits; the third
        // value keeps the display form.
        val phone = FullPhone(
          data.selectedCountry.countryCode,
          getOnlyDigitsNumber(formattedNumber),
          formattedNumber
        )

        setClearButtonVisibility(formattedNumber)

        listener?.onPhoneChanged(phone)
      }

      override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
    }.also { binding.editText.addTextChangedListener(it) }
  }

  private fun getOnlyDigitsNumber(formattedNumber: String): String {
    // Every non-digit is removed; for example, "+7 912" becomes "7912".
    return formattedNumber.replace(Regex("\\D"), "")
  }

  // Places the cursor after the same number of digits as it had before formatting
  private fun calculateCursorPosition(originalText: String, formattedText: String, cursorPosition: Int): Int {
    // Example: for original "+79123" with the cursor at 6, five digits come before it. In the
    // formatted "+7 912 3", the fifth digit is at index 7, so the method returns 8. With zero
    // digits, the '+' at index 0 matches and the method returns 1. It returns 0 if the formatted
    // text has too few digits.
    val digitsBeforeCursor = originalText.take(cursorPosition).count { it.isDigit() }
    var digitCount = 0

    for ((i, char) in formattedText.withIndex()) {
      if (char.isDigit()) {
        digitCount++
      }
      if (digitCount == digitsBeforeCursor) {
        return i + 1
      }
    }

    return 0
  }

  private fun createPopupMenu(anchorView: View): PopupMenuView {
    // The popup is anchored on the edit text and lists data.countries.
    return PopupMenuView(layoutInflater, anchorView).apply {
      this.setup(data.countries, createPopupMenuListener())
    }
  }

  private fun createPopupMenuListener(): PopupMenuView.PopupMenuViewListener {
    return object : PopupMenuView.PopupMenuViewListener {
      override fun onPopupMenuItemClicked(item: ListItem) {
        // The chosen country is only forwarded; the holder does not change data itself.
        listener?.onCountrySelected(item)
      }
    }
  }

  private fun destroyPopupMenu() {
    // Can be called when no popup is open. It does not redraw the selector; callers use
    // updateDropDownState for that.
    isDropDownOpen = false
    popupMenu?.dismiss()
    popupMenu = null
  }

  private fun setTitleTextColor() {
    // The title uses accent_04 while the field is focused and secondary_base otherwise.
    val color = if (binding.editText.isFocused) R.color.accent_04
    else R.color.secondary_base
    binding.titleText.setTextColor(ResourcesUtils.getColor(color))
  }

  private fun setClearButtonVisibility(formattedNumber: String) {
    val minNumberLength = "+" + data.selectedCountry.countryCode
    // The button shows only when the text starts with "+" and the country code and has more digits
    // than that. With code "7", "+7" gives "+7", whose length 2 is not greater than 2, so the
    // button is hidden. "+7 9" gives "+79", whose length is 3, so it shows.
    val isVisible = formattedNumber.startsWith(minNumberLength) &&
      ("+" + getOnlyDigitsNumber(formattedNumber)).length > minNumberLength.length

    binding.clearButton.apply {
      visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // With the button shown, 44dp of end padding keeps the typed text clear of it. Otherwise 16dp
    // is used.
    val endPadding = if (isVisible) END_TEXT_PADDING_WITH_CLEAR_BUTTON_IN_DP else DEFAULT_TEXT_PADDING_IN_DP

    binding.editText.apply {
      setPadding(paddingLeft, paddingTop, ResourcesUtils.getPxByDp(endPadding), paddingBottom)
    }
  }

  private fun setupPaddings() {
    // Null margins from the settings fall back to 0dp padding.
    val paddingHorizontal = settings.marginStartInDp ?: DEFAULT_HORIZONTAL_PADDING_IN_DP
    val paddingEnd = settings.marginEndInDp ?: DEFAULT_HORIZONTAL_PADDING_IN_DP
    binding.root.apply {
      setPadding(ResourcesUtils.getPxByDp(paddingHorizontal), paddingTop, ResourcesUtils.getPxByDp(paddingEnd), paddingBottom)
    }
    // The edit text's start padding has to clear the country selector, which needs the selector's
    // measured width. If that width is not final yet, the listener waits for one layout pass and
    // then removes itself so that it runs only once.
    if(!binding.countrySelectView.isLaidOut || binding.countrySelectView.isLayoutRequested) {
      binding.countrySelectView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
          v: View?,
          left: Int,
          top: Int,
          right: Int,
          bottom: Int,
          oldLeft: Int,
          oldTop: Int,
          oldRight: Int,
          oldBottom: Int,
        ) {
          binding.countrySelectView.removeOnLayoutChangeListener(this)
          val width = binding.countrySelectView.measuredWidth
          // 8dp plus 4dp gives 12dp, added to the selector's width in pixels.
          val margin = ResourcesUtils.getPxByDp(COUNTRY_SELECT_VIEW_START_MARGIN + EDIT_TEXT_START_MARGIN)
          binding.editText.apply {
            setPadding(
              margin + width,
              paddingTop,
              paddingRight,
              paddingBottom,
            )
          }
        }
      })
    } else {
      val width = binding.countrySelectView.measuredWidth
      val margin = ResourcesUtils.getPxByDp(COUNTRY_SELECT_VIEW_START_MARGIN + EDIT_TEXT_START_MARGIN)
      binding.editText.apply {
        setPadding(
          margin + width,
          paddingTop,
          paddingRight,
          paddingBottom,
        )
      }
    }
  }
}
