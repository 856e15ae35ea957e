// Stand-in for the Carrot Quest Android SDK's UserProperty (not served by any registry): a named
// value of the user's profile.
package io.carrotquest_sdk.android.models;

public class UserProperty {
    private final String key;
    private final String value;

    public UserProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
