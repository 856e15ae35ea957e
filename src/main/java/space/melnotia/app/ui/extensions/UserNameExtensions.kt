package space.melnotia.app.ui.extensions

import space.melnotia.app.ui.data.constants.colors.AvatarColor

object UserNameExtensions {

    fun generateAvatarColorByName(userName: String?): AvatarColor {
        val userNameLength = userName?.length ?: 0
        val colorsValuesSize = AvatarColor.sortedValues.size
        // The color index is derived from the name length; out-of-range indices fall back to BURGUNDY
        val colorIndex = if (userNameLength <= colorsValuesSize) {
            // Lengths 1..size map to index length - 1; an empty or null name gives -1, which falls
            // back to BURGUNDY.
            userNameLength - 1
        } else {
            // The modulus is length rounded down to a multiple of size; for example, with 8 colors
            // and length 19 the modulus is 16, giving index 3.
            userNameLength % (colorsValuesSize * (userNameLength / colorsValuesSize))
        }
        return AvatarColor.sortedValues.getOrNull(colorIndex) ?: AvatarColor.BURGUNDY
    }
}
