/*
 * A FrameLayout that inflates hand_reaction_view, adds it as its child and binds to it.
 * showUserAvatar loads an avatar image into that child, with a letters drawable as fallback.
 * Callers can also set the child's margins and read a fixed avatar size.
 */
package space.melnotia.app.ui.views.room.reactions.animation

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import space.melnotia.app.R
import space.melnotia.app.databinding.HandReactionViewBinding
import space.melnotia.app.ui.extensions.UserNameExtensions.generateAvatarColorByName
import space.melnotia.app.ui.views.PlaceholderLettersDrawable
import space.melnotia.extensions.image_loaders.ImageLoader
import space.melnotia.utils.resources.ResourcesUtils.getPxByDp

class HandReactionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: HandReactionViewBinding

    private companion object {
        /**
         * Converted from 64 dp to px once, when the companion object is first used.
         */
        val USER_AVATAR_IMAGE_SIZE = getPxByDp(64)
    }

    init {
        initViews()
    }

    private fun initViews() {
        // Inflated with a null root and then added, so the child gets FrameLayout's default layout
        // params.
        val view = inflate(context, R.layout.hand_reaction_view, null)
        addView(view)
        binding = HandReactionViewBinding.bind(view)
    }

    fun showUserAvatar(
        userName: String,
        userAvatarUrl: String?,
    ) {
        // The same drawable serves as placeholder and error image, so a null or failing URL shows
        // initials coloured by the user name.
        val avatarPlaceholder = PlaceholderLettersDrawable(
            userName,
            generateAvatarColorByName(userName).colorResourceId,
        )

        ImageLoader.load(userAvatarUrl)
            .centerCrop()
            .placeholder(avatarPlaceholder)
            .error(avatarPlaceholder)
            .into(binding.userAvatarImage)
    }

    /**
     * Any side left out is reset to 0; start and end are written to the left and right margins.
     */
    fun setMargins(
        start: Int = 0,
        top: Int = 0,
        end: Int = 0,
        bottom: Int = 0,
    ) {
        // binding.root is the inflated child, so these margins apply inside this FrameLayout.
        binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = start
            topMargin = top
            rightMargin = end
            bottomMargin = bottom
        }
    }

    fun getUserAvatarImageSize() = USER_AVATAR_IMAGE_SIZE

}
