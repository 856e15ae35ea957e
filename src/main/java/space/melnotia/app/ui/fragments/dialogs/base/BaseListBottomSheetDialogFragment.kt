/*
 * Bottom sheet with a title and a RecyclerView taken from one fixed layout. Subclasses set or hide
 * the title and fill the list through the protected helpers.
 */
package space.melnotia.app.ui.fragments.dialogs.base

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import space.melnotia.app.R
import space.melnotia.app.databinding.ListBottomSheetFragmentBinding
import space.melnotia.extensions.viewBinding

open class BaseListBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * Bound to the view inflated from layoutResource, so the helpers below rely on that view
     * existing.
     */
    private val binding by viewBinding(ListBottomSheetFragmentBinding::bind)

    override val layoutResource: Int
        get() = R.layout.list_bottom_sheet_fragment

    protected fun setTitle(title: String) {
        binding.titleText.text = title
    }

    protected fun hideTitle() {
        binding.titleText.isVisible = false
    }

    protected fun getRecyclerView(): RecyclerView {
        return binding.list
    }
}
