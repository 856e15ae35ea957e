// Stand-in for the Evrimex video-player SDK's EvrimexSettingsView (io.evrimex.sdk, not served by any
// registry), a view that view_kinesope_player (ViewKinesopePlayerBinding) declares: a plain view.
package io.evrimex.sdk.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class EvrimexSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
