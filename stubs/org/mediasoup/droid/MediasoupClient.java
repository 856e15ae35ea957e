// Stand-in for mediasoup's org.mediasoup.droid.MediasoupClient (loads the native client library):
// the stand-ins are plain Java, so there is nothing to load.
package org.mediasoup.droid;

import android.content.Context;

public class MediasoupClient {
  public static void initialize(Context appContext) {}
}
