/*
 * Binds a ListItem carrying TextData to a single text view, which is also the layout root. bind
 * stores the data and settings, then sets the vertical padding, the base text appearance and
 * finally the text. In that text, one matching substring may be given its own text appearance
 * span, for example to render it bold.
 */
package space.melnotia.app.ui.list.view_holders

import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.app.R
import space.melnotia.app.databinding.TextItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.TextData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class TextViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder (
    layoutInflater,
    parent,
    R.layout.text_item
) {

    private val binding = TextItemBinding.bind(itemView)
    private lateinit var data: TextData
    private lateinit var settings: Settings

    fun bind(
        item: ListItem
    ) {
        // Fails with ClassCastException unless the item's data is TextData.
        data = item.data as TextData
        settings = item.settings
        setupPaddingVertical()
        setTextAppearance()
        setText()
    }

    private fun setupPaddingVertical() {
        // The settings' top and bottom dp values become padding on the root, not margins, and its
        // left and right padding are kept; a null value means 0 dp.
        val bottomMargin =
            settings.marginBottomInDp ?: 0
        val topMargin =
            settings.marginTopInDp ?: 0
        binding.root.setPadding(
            binding.root.paddingLeft,
            ResourcesUtils.getPxByDp(topMargin),
            binding.root.paddingRight,
            ResourcesUtils.getPxByDp(bottomMargin)
        )
    }

    private fun setText() {
        val spannableText = SpannableString(data.text)
        val boldText = data.boldText
        val boldTextAppearance = data.boldTextAppearanceResource
        // Styling needs both the substring and its appearance resource; if either is null, the
        // text is shown plain.
        if (boldText != null && boldTextAppearance != null) {
            // Only the first occurrence is styled, and indexOf gives -1 when the substring is
            // absent, so the span is skipped. For example, with "Pay now" and "now", the span runs
            // from 4 to 7.
            val textStartPosition = spannableText.indexOf(boldText)
            val textEndPosition = textStartPosition + boldText.length
            // With EXCLUSIVE_EXCLUSIVE, the span does not grow over text inserted at its edges.
            if (textStartPosition >= 0) spannableText.setSpan(
                TextAppearanceSpan(itemView.context, boldTextAppearance),
                textStartPosition,
                textEndPosition,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The root is the TextView itself, so the spanned text is set on it directly.
        binding.root.text = spannableText
    }

    private fun setTextAppearance() {
        binding.root.setTextAppearance(data.textAppearanceResource)
    }
}
