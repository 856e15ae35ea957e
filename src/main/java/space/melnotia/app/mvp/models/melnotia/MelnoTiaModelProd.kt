package space.melnotia.app.mvp.models.melnotia

import space.melnotia.app.data.entities.room.CustomEventType
import space.melnotia.sdk.entities.CustomEvent

/**
 * The event name maps directly to a CustomEventType, so an unknown name fails here instead of
 * being skipped.
 */
internal fun CustomEvent.getEventType(): CustomEventType {
    return CustomEventType.Companion.valueOf(eventName)!!
}
