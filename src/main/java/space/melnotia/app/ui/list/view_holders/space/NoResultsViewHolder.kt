package space.melnotia.app.ui.list.view_holders.space

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.R
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder

/**
 * The row shown when a search finds no rooms; its text comes from the layout, so it is never bound.
 */
class NoResultsViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
    BaseViewHolder(layoutInflater, parent, R.layout.no_results_item)
