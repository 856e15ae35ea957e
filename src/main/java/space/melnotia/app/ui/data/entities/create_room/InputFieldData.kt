/*
 * Flags for one input field, selected and required, both false unless given.
 */
package space.melnotia.app.ui.data.entities.create_room

data class InputFieldData(val isSelected: Boolean = false, val isRequired: Boolean = false)
