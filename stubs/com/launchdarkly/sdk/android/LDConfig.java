// Stand-in for the LaunchDarkly Android client SDK's LDConfig (not served by any registry): the
// settings a feature-flag client is started with, kept as given.
package com.launchdarkly.sdk.android;

import com.launchdarkly.logging.LDLogAdapter;
import com.launchdarkly.sdk.android.integrations.ApplicationInfoBuilder;

public final class LDConfig {
    private final Builder.AutoEnvAttributes autoEnvAttributes;
    private final String mobileKey;
    private final LDLogAdapter logAdapter;
    private final ApplicationInfoBuilder applicationInfo;

    private LDConfig(Builder builder) {
        autoEnvAttributes = builder.autoEnvAttributes;
        mobileKey = builder.mobileKey;
        logAdapter = builder.logAdapter;
        applicationInfo = builder.applicationInfo;
    }

    public static final class Builder {
        public enum AutoEnvAttributes {
            Enabled,
            Disabled
        }

        private final AutoEnvAttributes autoEnvAttributes;
        private String mobileKey;
        private LDLogAdapter logAdapter;
        private ApplicationInfoBuilder applicationInfo;

        public Builder(AutoEnvAttributes autoEnvAttributes) {
            this.autoEnvAttributes = autoEnvAttributes;
        }

        public Builder mobileKey(String mobileKey) {
            this.mobileKey = mobileKey;
            return this;
        }

        public Builder logAdapter(LDLogAdapter logAdapter) {
            this.logAdapter = logAdapter;
            return this;
        }

        public Builder applicationInfo(ApplicationInfoBuilder applicationInfo) {
            this.applicationInfo = applicationInfo;
            return this;
        }

        public LDConfig build() {
            return new LDConfig(this);
        }
    }
}
