/*
 * Maps type strings to demonstration kinds.
 */
package space.melnotia.app.data.entities.room.demonstration

enum class DemonstrationType(val value: String) {
    MIRO("miro"),
    MICRO("microboard"),
    BROADCAST("broadcast");

    companion object {
        /**
         * Exact, case-sensitive match on value: "microboard" gives MICRO, while "Micro" or null
         * gives null.
         */
        fun getTypeByValue(stringValue: String?): DemonstrationType? {
            if (stringValue != null)
                entries.forEach {
                    if (it.value == stringValue)
                        return it
                }

            return null
        }
    }
}
