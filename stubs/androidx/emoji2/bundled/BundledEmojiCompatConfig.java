// Stand-in for androidx.emoji2:emoji2-bundled's BundledEmojiCompatConfig (not served by any
// registry). The bundled emoji font can't be had: the loader hands EmojiCompat metadata without
// any emoji, so EmojiCompat initializes (its process() throws until it has) and leaves emoji as
// plain text, as on a device without that font.
package androidx.emoji2.bundled;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    public BundledEmojiCompatConfig(@NonNull Context context) {
        super(new BundledMetadataLoader());
    }

    private static class BundledMetadataLoader implements EmojiCompat.MetadataRepoLoader {
        @Override
        public void load(@NonNull EmojiCompat.MetadataRepoLoaderCallback loaderCallback) {
            // The library's loader reads its bundled emoji font here; this metadata holds no
            // emoji.
            loaderCallback.onLoaded(MetadataRepo.create(Typeface.DEFAULT));
        }
    }
}
