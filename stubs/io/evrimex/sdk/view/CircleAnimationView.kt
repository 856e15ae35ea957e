// Stand-in for the Evrimex video-player SDK's CircleAnimationView (io.evrimex.sdk, not served by any
// registry), a view that view_evrimex_seek_view (ViewEvrimexSeekViewBinding) declares: a plain view.
package io.evrimex.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class CircleAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
