package space.melnotia.app.data.entities.user

/**
 * Possible types of application user authorization.
 **/
enum class UserAuthorizationType(private val value: String) {
    /**
     * Real user authorized in the application.
     **/
    AUTHORIZED_AS_REGULAR("authorizedAsRegular"),

    /**
     * Guest user authorized in the application.
     **/
    AUTHORIZED_AS_GUEST("authorizedAsQuest"),

    /**
     * Temporarily authorized user.
     **/
    AUTHORIZED_AS_TEMP("authorizedAsTemp"),

    /**
     * Application user is not authorized.
     **/
    NOT_AUTHORIZED("notAuthorized");

    fun getValue(): String {
        return value
    }

    companion object {
        /**
         * Matches on the serialized value, not the enum name, so "NOT_AUTHORIZED" gives null while
         * "notAuthorized" gives the constant. Null or unknown input gives null rather than
         * throwing.
         */
        fun valueOf(stringValue: String?): UserAuthorizationType? {
            if (stringValue == null) return null
            values().forEach { userAuthorizationType ->
                if (userAuthorizationType.getValue() == stringValue) return userAuthorizationType
            }
            return null
        }
    }
}
