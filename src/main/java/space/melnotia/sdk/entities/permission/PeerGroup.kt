/*
 * Peer groups, each paired with a lowercase string form.
 */
package space.melnotia.sdk.entities.permission

enum class PeerGroup(val value: String) {
    USER("user"),
    MODERATOR("moderator"),
    ;

    companion object {
        /**
         * Compares the string form, not the constant name: "user" gives USER, while null or
         * unknown input gives null.
         */
        fun getByName(stringValue: String?): PeerGroup? {
            return entries.firstOrNull { it.value == stringValue }
        }
    }
}
