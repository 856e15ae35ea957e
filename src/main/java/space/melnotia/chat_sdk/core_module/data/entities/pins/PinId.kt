package space.melnotia.chat_sdk.core_module.data.entities.pins

/**
 * Identifies a pin message.
 *
 * @property value Underlying number value.
 */
data class PinId(val value: Int)
