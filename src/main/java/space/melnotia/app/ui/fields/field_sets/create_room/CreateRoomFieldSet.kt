/*
 * Holds the form state for creating a room. The init block registers two fields with the FieldSet
 * base, keyed by CreateRoomFields entries, and the typed getters read them back by the same keys.
 * The name starts as null and must be present and at least one character long. The room type
 * starts as LESSON. copy builds a fresh instance and then passes it copies of this set's fields.
 */
package space.melnotia.app.ui.fields.field_sets.create_room

import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.extensions.fields.Field
import space.melnotia.extensions.fields.FieldSet
import space.melnotia.extensions.fields.validations.MinLengthValueValidation
import space.melnotia.extensions.fields.validations.RequiredValidation

class CreateRoomFieldSet : FieldSet() {

    /**
     * The cast is unchecked and relies on addNameField having registered NAME as a Field<String>.
     */
    val nameField: Field<String>
        get() = getField(CreateRoomFields.NAME) as Field<String>

    val roomTypeField: Field<RoomType>
        get() = getField(CreateRoomFields.ROOM_TYPE) as Field<RoomType>

    /**
     * The new instance runs its own init, so its default fields exist before the copies from
     * copyFields are added.
     */
    fun copy(): CreateRoomFieldSet {
        val copiedFieldSet = CreateRoomFieldSet()
        copiedFieldSet.addFields(copyFields())
        return copiedFieldSet
    }

    init {
        addNameField()
        addRoomTypeField()
    }

    private fun addNameField() {
        val nameField = Field<String>(null)
        nameField.addValidation(MinLengthValueValidation(1))
        nameField.addValidation(RequiredValidation())
        addField(CreateRoomFields.NAME, nameField)
    }

    private fun addRoomTypeField() {
        val roomTypeField = Field<RoomType>(RoomType.LESSON)
        roomTypeField.addValidation(RequiredValidation())
        addField(CreateRoomFields.ROOM_TYPE, roomTypeField)
    }

}
