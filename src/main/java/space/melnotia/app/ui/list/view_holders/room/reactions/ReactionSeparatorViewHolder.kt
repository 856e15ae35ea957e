package space.melnotia.app.ui.list.view_holders.room.reactions

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.R
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder

/**
 * View holder для разделителя между реакциями; it shows only its layout and is never bound.
 */
class ReactionSeparatorViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
    BaseViewHolder(layoutInflater, parent, R.layout.reaction_separator_item)
