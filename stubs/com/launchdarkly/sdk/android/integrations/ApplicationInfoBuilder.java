// Stand-in for the LaunchDarkly Android client SDK's ApplicationInfoBuilder (not served by any
// registry): keeps the application id and version it is given.
package com.launchdarkly.sdk.android.integrations;

public final class ApplicationInfoBuilder {
    private String applicationId;
    private String applicationVersion;

    public ApplicationInfoBuilder applicationId(String applicationId) {
        this.applicationId = applicationId;
        return this;
    }

    public ApplicationInfoBuilder applicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
        return this;
    }
}
