// Stand-in for the Carrot Quest Android SDK's CarrotUserProperty (not served by any registry): a
// user property that the service itself defines (name, e-mail, phone).
package io.carrotquest_sdk.android.models;

public class CarrotUserProperty extends UserProperty {

    public enum Property {
        NAME("name"),
        EMAIL("email"),
        PHONE("phone");

        private final String key;

        Property(String key) {
            this.key = key;
        }
    }

    public CarrotUserProperty(Property property, String value) {
        super(property.key, value);
    }
}
