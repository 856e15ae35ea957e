/*
 * Keeps Field objects keyed by enum constant and validates all of them together. copyFields
 * returns clones that addFields can later restore, replacing every entry. isValid is true when no
 * fields exist.
 */
package space.melnotia.extensions.fields

abstract class FieldSet {
	private val fields: MutableMap<Enum<*>, Field<*>> = HashMap()

	fun copyFields() = fields.map { it.key to it.value.clone() }.toMap()
	fun validate() = fields.values.forEach { it.validate() }
	fun resetValidation() = fields.values.forEach { it.resetValidation() }
	val isValid get() = fields.values.all { it.isValid }
	protected fun addField(fieldName: Enum<*>, field: Field<*>) { fields[fieldName] = field }
	protected fun addFields(fields: Map<Enum<*>, Field<*>>) {
		this.fields.clear()
		this.fields.putAll(fields)
	}
	protected fun getField(fieldName: Enum<*>) = fields[fieldName]
}
