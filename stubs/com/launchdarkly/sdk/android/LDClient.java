// Stand-in for the LaunchDarkly Android client SDK's LDClient (not served by any registry). The
// feature-flag service can't be reached: a flag has the value the run sets for it (system property
// launchdarkly.flag.<key>), else the default the caller passes, and the client keeps the context it
// was last given.
package com.launchdarkly.sdk.android;

import android.app.Application;

import com.launchdarkly.sdk.LDContext;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class LDClient {
    private final Application application;
    private final LDConfig config;
    private volatile LDContext context;

    private LDClient(Application application, LDConfig config, LDContext context) {
        this.application = application;
        this.config = config;
        this.context = context;
    }

    /**
     * Starts the client for {@code context}. With no flags to wait for, it returns at once.
     */
    public static LDClient init(Application application, LDConfig config, LDContext context,
                                int startWaitSeconds) {
        return new LDClient(application, config, context);
    }

    public Future<Void> identify(LDContext context) {
        this.context = context;
        return CompletableFuture.completedFuture(null);
    }

    public LDContext getContext() {
        return context;
    }

    public String stringVariation(String flagKey, String defaultValue) {
        return System.getProperty("launchdarkly.flag." + flagKey, defaultValue);
    }

    public boolean boolVariation(String flagKey, boolean defaultValue) {
        String value = System.getProperty("launchdarkly.flag." + flagKey);
        // Any set value but "true" gives false here, while the SDK gives the default for a
        // non-boolean flag.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
