/*
 * Lists five reactions, each tying a view id to an icon drawable and a background colour resource.
 */
package space.melnotia.app.ui.data.entities.room.reactions

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import space.melnotia.app.R

/**
 * All three fields hold Android resource ids, not resolved values, so they must be resolved
 * through resources before use.
 */
enum class Reaction(@IdRes val idRes: Int, @DrawableRes val iconRes: Int, @ColorRes val backgroundColorRes: Int) {

    THUMB_UP(R.id.thumb_up_reaction, R.drawable.ic_thumb_up, R.color.blue_3431d0_alpha10),
    HEART(R.id.heart_reaction, R.drawable.ic_heart, R.color.pink_ff005c_alpha10),
    THUMB_DOWN(R.id.thumb_down_reaction, R.drawable.ic_thumb_down, R.color.red_f32a2a_alpha10),
    FIRE(R.id.fire_reaction, R.drawable.ic_fire, R.color.orange_ff9900_alpha10),
    HAND(R.id.hand_reaction, R.drawable.ic_hand, R.color.beige_f7d296_alpha20)
}
