/*
 * Binds a space row. It shows the space name and loads the logo into a fixed 135 by 32 dp target,
 * with a colored circle used as both the placeholder and the error image. The circle's color comes
 * from the name length mapped onto SpaceColor.sortedValues, so names of equal length share a
 * color. bind must run before anything else, because every step reads the lateinit space field. A
 * row click passes that space to the optional listener.
 */
package space.melnotia.app.ui.list.view_holders.spaces

import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import space.melnotia.app.R
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.databinding.SpaceItemBinding
import space.melnotia.app.ui.data.constants.colors.SpaceColor
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.extensions.image_loaders.ImageLoader
import space.melnotia.utils.resources.ResourcesUtils

class SpaceViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder(inflater, parent, R.layout.space_item) {

    private companion object {

        /**
         * These sizes are computed once when the companion initializes and are shared by every
         * holder.
         */
        val SPACE_IMAGE_WIDTH_IN_PX = ResourcesUtils.getPxByDp(135)
        val SPACE_IMAGE_HEIGHT_IN_PX = ResourcesUtils.getPxByDp(32)
    }

    private val binding = SpaceItemBinding.bind(itemView)

    private lateinit var space: Space

    private var listener: SpaceViewHolderListener? = null

    fun bind(space: Space, listener: SpaceViewHolderListener?) {
        this.listener = listener
        this.space = space

        showImage()
        showName()

        setupListeners()
    }

    private fun showName() {
        binding.nameText.text = space.name
    }

    private fun showImage() {
        // The same drawable serves as placeholder and error image, so a failed load leaves the
        // colored circle showing.
        val drawablePlaceholder = getDrawablePlaceholder()
        ImageLoader
            .load(space.logoUrl)
            .resize(targetWidth = SPACE_IMAGE_WIDTH_IN_PX, targetHeight = SPACE_IMAGE_HEIGHT_IN_PX)
            .placeholder(drawablePlaceholder)
            .error(drawablePlaceholder)
            .into(binding.imageView)
    }

    private fun setupListeners() {
        binding.root.setOnClickListener {
            listener?.onSpaceClicked(space)
        }
    }

    private fun getDrawablePlaceholder(): Drawable {
        return ShapeDrawable().apply {
            this.shape = OvalShape()
            this.colorFilter = createColorFilter(generateSpaceColor())
            // Both intrinsic sizes use the 32 dp height, so the oval draws as a circle as tall as
            // the logo slot.
            this.intrinsicWidth = SPACE_IMAGE_HEIGHT_IN_PX
            this.intrinsicHeight = SPACE_IMAGE_HEIGHT_IN_PX
        }
    }

    // Picks a placeholder color derived from the space name length
    private fun generateSpaceColor(): Int {
        val spaceNameLength = space.name?.length ?: 0
        val sortedValues = SpaceColor.sortedValues
        val colorsCount = sortedValues.size
        // Names of up to colorsCount characters map to length - 1. For longer names, colorsCount *
        // (length / colorsCount) is the largest multiple of colorsCount not above length, so the
        // result equals length % colorsCount. With 5 colors, length 3 gives index 2, and length 12
        // gives 12 % 10 = 2.
        val index = spaceNameLength
            .let { length ->
                if (length <= colorsCount) {
                    length - 1
                } else {
                    (length % (colorsCount * (length / colorsCount)))
                }
            }
        // With a non-empty color list, only an empty or null name produces index -1, and only then
        // does getOrNull fall back to BURGUNDY.
        val spaceColor = sortedValues.getOrNull(index) ?: SpaceColor.BURGUNDY
        val color = ResourcesUtils.getColor(spaceColor.colorResourceId)
        return color
    }

    private fun createColorFilter(colorFilterColor: Int): ColorFilter {
        // SRC_ATOP paints the chosen color over the oval's own pixels, keeping its shape, and the
        // returned filter is asserted non-null.
        return BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colorFilterColor, BlendModeCompat.SRC_ATOP)!!
    }

    interface SpaceViewHolderListener {

        fun onSpaceClicked(space: Space)
    }
}
