// Stand-in for androidx.emoji2:emoji2-bundled's BundledEmojiCompatConfig (not served by any
// registry). The bundled emoji font can't be had: the loader reports the failure to EmojiCompat,
// so the app goes on as on a device without that font.
package androidx.emoji2.bundled;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.emoji2.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    public BundledEmojiCompatConfig(@NonNull Context context) {
        super(new BundledMetadataLoader());
    }

    private static class BundledMetadataLoader implements EmojiCompat.MetadataRepoLoader {
        @Override
        public void load(@NonNull EmojiCompat.MetadataRepoLoaderCallback loaderCallback) {
            loaderCallback.onFailed(new IllegalStateException("The bundled emoji font is not available"));
        }
    }
}
