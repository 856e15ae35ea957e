/*
 * Defines the two session roles, which print in lowercase.
 */
package space.melnotia.sdk.entities

import java.util.Locale

enum class Role {
    AUDIENCE,
    HOST;

    override fun toString(): String {
        // Locale.ROOT keeps HOST printing as "host" on any device locale.
        return super.toString().lowercase(Locale.ROOT)
    }

    companion object {
        // Case-insensitive lookup; unknown values fall back to AUDIENCE.
        fun from(stringValue: String): Role {
            // For example, "Host" matches HOST and "guest" gives AUDIENCE.
            return values().firstOrNull { it.name.lowercase(Locale.ROOT) == stringValue.lowercase(Locale.ROOT) }
                ?: AUDIENCE
        }
    }
}
