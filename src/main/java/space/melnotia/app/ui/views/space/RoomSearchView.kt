/*
 * Manages a search field that swaps in over another child of the root view via
 * showNext/showPrevious, and reports visibility changes and typed text to a listener. Tapping the
 * search button reveals the field, focuses it and opens the keyboard. Losing focus with blank
 * text, or pressing clear, swaps it back out. bind pushes an outside query into the field without
 * echoing it to the listener, because the text watcher is detached around setText.
 */
package space.melnotia.app.ui.views.space

import android.text.TextWatcher
import space.melnotia.app.R
import space.melnotia.app.databinding.RoomSearchViewBinding
import space.melnotia.app.ui.extensions.SimpleTextWatcher
import space.melnotia.extensions.keyboard.KeyboardEventManager

class RoomSearchView(
    private val binding: RoomSearchViewBinding,
    private val listener: RoomSearchViewListener,
) {

    private val keyboardEventManager = KeyboardEventManager()
    /**
     * Declared before the init block so it is already created when setupListeners registers it;
     * the same instance is later removed and re-added.
     */
    private val textChangedListener = createTextChangedListener()

    init {
        setupListeners()
    }

    fun bind(query: String) {
        setSearchQueryValue(query)
    }

    private fun setupListeners() {
        binding.searchButton.setOnClickListener {
            showSearchView()
            showKeyboard()
        }
        binding.searchEdit.setOnEditFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                hideKeyboard()
                if (getSearchInputValue().isBlank()) {
                    hideSearchView()
                }
            }
        }
        binding.searchEdit.addTextChangedListener(textChangedListener)
        // Every editor action is consumed by returning true, and only the keyboard hides, so the
        // search stays visible with its text.
        binding.searchEdit.setOnEditorActionListener { _, _, _ ->
            hideKeyboard()
            return@setOnEditorActionListener true
        }
        binding.searchEdit.setOnClearButtonClickListener {
            hideSearchView()
            hideKeyboard()
        }
    }

    private fun setSearchQueryValue(query: String) {
        // A blank query keeps the search visible while the field has focus, so bind("") during
        // editing does not swap it away.
        if (query.isBlank() && !binding.searchEdit.isEditFocused()) {
            hideSearchView()
        } else {
            showSearchView()
        }
        if (query == getSearchInputValue()) {
            return
        }
        // The watcher is detached so this programmatic setText is not reported back through
        // onSearchQueryChange.
        binding.searchEdit.removeTextChangedListener(textChangedListener)
        binding.searchEdit.setText(query)
        binding.searchEdit.addTextChangedListener(textChangedListener)
    }

    private fun showSearchView() {
        // The guard makes repeated calls harmless, and the listener hears only real transitions;
        // the order assumes search_view is the child after the default one.
        if (!isSearchShown()) {
            binding.root.showNext()
            listener.onSearchViewVisibilityChanged(true)
        }
    }

    private fun hideSearchView() {
        if (isSearchShown()) {
            binding.root.showPrevious()
            listener.onSearchViewVisibilityChanged(false)
        }
    }

    private fun isSearchShown(): Boolean {
        // Visibility is read from the current child rather than tracked in a separate flag.
        return binding.root.currentView.id == R.id.search_view
    }

    private fun showKeyboard() {
        binding.searchEdit.requestFocus()
        keyboardEventManager.showKeyboard(binding.searchEdit.edit)
    }

    private fun hideKeyboard() {
        keyboardEventManager.hideKeyboard(binding.searchEdit.edit)
    }

    private fun getSearchInputValue(): String {
        return binding.searchEdit.text
    }

    private fun createTextChangedListener(): TextWatcher = object : SimpleTextWatcher {
        override fun onTextChanged(textValue: String) {
            listener.onSearchQueryChange(textValue)
        }
    }

    interface RoomSearchViewListener {
        fun onSearchViewVisibilityChanged(isVisible: Boolean)
        fun onSearchQueryChange(query: String)
    }
}
