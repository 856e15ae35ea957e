// Stand-in for firebase-config's FirebaseRemoteConfigValue (not served by any registry): one value
// of the remote config.
package com.google.firebase.remoteconfig

interface FirebaseRemoteConfigValue {
    fun asString(): String
}
