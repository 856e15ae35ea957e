// Stand-in for the Carrot Quest Android SDK's class io.carrotquest_sdk.android.core.main.b (not
// served by any registry), which holds the SDK's result callback g.
package io.carrotquest_sdk.android.core.main;

public final class b {
    private b() {
    }

    /**
     * Receives the result of an SDK call: {@code onResponse} on success, {@code onFailure} on error.
     */
    public interface g<T> {
        void onResponse(T result);

        void onFailure(Throwable throwable);
    }
}
