/*
 * An image view for one reaction icon, which can be built from a Reaction that supplies its view
 * id and drawable. It installs wrap-content FrameLayout params at construction so that setMargins
 * can cast and change them. That cast throws ClassCastException if a parent has replaced them with
 * another params type.
 */
package space.melnotia.app.ui.views.room.reactions

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.google.android.material.imageview.ShapeableImageView

import space.melnotia.app.ui.data.entities.room.reactions.Reaction

class ReactionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    reaction: Reaction? = null
) : ShapeableImageView(context, attrs, defStyleAttr) {

    init {
        initView(reaction)
        setLayoutParams()
    }

    fun setMargins(start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0) {
        val params: FrameLayout.LayoutParams = layoutParams as FrameLayout.LayoutParams
        params.setMargins(start, top, end, bottom)
        // The params are reassigned so the view requests a new layout with the new margins.
        layoutParams = params
    }

    private fun initView(reaction: Reaction?) {
        // A null reaction leaves the id and image unset.
        reaction?.let {
            id = reaction.idRes
            setImageResource(reaction.iconRes)
        }
    }

    private fun setLayoutParams() {
        val viewsLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams = viewsLayoutParams
    }

}
