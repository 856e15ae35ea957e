/*
 * Holds the form state for renaming an existing room. Its one name field starts with roomName,
 * must be present and is at least one character long. copy passes the same roomName to the new
 * instance, so that instance starts from the original name before the copied fields are added to
 * it.
 */
package space.melnotia.app.ui.fields.field_sets.room_settings

import space.melnotia.extensions.fields.Field
import space.melnotia.extensions.fields.FieldSet
import space.melnotia.extensions.fields.validations.MinLengthValueValidation
import space.melnotia.extensions.fields.validations.RequiredValidation

class RoomSettingsFieldSet(private val roomName: String) : FieldSet() {

    val nameField: Field<String>
        get() = getField(RoomSettingsFields.NAME) as Field<String>

    fun copy(): RoomSettingsFieldSet {
        val copiedFieldSet = RoomSettingsFieldSet(roomName)
        copiedFieldSet.addFields(copyFields())
        return copiedFieldSet
    }

    init {
        addNameField()
    }

    private fun addNameField() {
        // The field's type is inferred as Field<String> from roomName, which matches the cast in
        // nameField.
        val nameField = Field(roomName)
        nameField.addValidation(MinLengthValueValidation(1))
        nameField.addValidation(RequiredValidation())
        addField(RoomSettingsFields.NAME, nameField)
    }

}
