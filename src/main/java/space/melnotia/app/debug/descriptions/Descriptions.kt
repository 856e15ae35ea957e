/*
 * Turns labelled values into bracketed debug text, with a shortcut for a participant.
 */
package space.melnotia.app.debug.descriptions

import kotlin.collections.mutableMapOf
import space.melnotia.app.ui.data.entities.room.Participant

/**
 * A null receiver still prints every key, each with the value null.
 */
fun Participant?.getDescriptionForDebug(): String =
    "participant:${
        getDescriptionForDebug(
            "id" to this?.id,
            "name" to this?.name,
            "isCameraOn" to this?.isCameraOn,
            "isScreenSharingOn" to this?.isScreenSharingOn,
            "isMicOn" to this?.isMicOn,
        )
    }"

/**
 * Pairs keep their given order, and a repeated key keeps its last value. For example, ("id" to 1,
 * "name" to "A") gives [id=1, name=A].
 */
fun getDescriptionForDebug(vararg descriptionParams: Pair<String, Any?>): String =
    mutableMapOf(*descriptionParams).toString().replace('{', '[').replace('}', ']')
