// Stands in for androidx.emoji2:emoji2-bundled (not served by any registry): an EmojiCompat config
// whose metadata comes from the emoji font in the app's assets when one is there, and is empty
// otherwise, so EmojiCompat initializes and leaves emoji as plain text.
package androidx.emoji2.bundled

import android.content.Context
import android.graphics.Typeface
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo

class BundledEmojiCompatConfig(context: Context) : EmojiCompat.Config(BundledMetadataLoader(context)) {

    private class BundledMetadataLoader(context: Context) : EmojiCompat.MetadataRepoLoader {

        private val context = context.applicationContext

        override fun load(loaderCallback: EmojiCompat.MetadataRepoLoaderCallback) {
            try {
                val hasFont = context.assets.list("")?.contains(FONT_NAME) == true
                val metadataRepo = if (hasFont) {
                    MetadataRepo.create(context.assets, FONT_NAME)
                } else {
                    MetadataRepo.create(Typeface.DEFAULT)
                }
                loaderCallback.onLoaded(metadataRepo)
            } catch (throwable: Throwable) {
                loaderCallback.onFailed(throwable)
            }
        }

        private companion object {
            const val FONT_NAME = "NotoColorEmojiCompat.ttf"
        }
    }
}
