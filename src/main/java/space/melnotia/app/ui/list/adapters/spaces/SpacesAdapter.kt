/*
 * Binds a flat list of Space objects, one SpaceViewHolder per row, each bound with the same shared
 * listener. onCreateViewHolder ignores viewType because every row uses the same holder class.
 */
package space.melnotia.app.ui.list.adapters.spaces

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.ui.list.adapters.base.BaseAdapter
import space.melnotia.app.ui.list.view_holders.spaces.SpaceViewHolder

class SpacesAdapter(
    layoutInflater: LayoutInflater,
    private val spaceViewHolderListener: SpaceViewHolder.SpaceViewHolderListener,
) : BaseAdapter<Space, SpaceViewHolder>(layoutInflater) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpaceViewHolder {
        return SpaceViewHolder(layoutInflater, parent)
    }

    override fun onBindViewHolder(holder: SpaceViewHolder, item: Space) {
        holder.bind(item, spaceViewHolderListener)
    }
}
