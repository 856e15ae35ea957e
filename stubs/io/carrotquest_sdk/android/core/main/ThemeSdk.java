// Stand-in for the Carrot Quest Android SDK's ThemeSdk (not served by any registry): the chat's
// colour theme.
package io.carrotquest_sdk.android.core.main;

public enum ThemeSdk {
    FROM_DEVICE
}
