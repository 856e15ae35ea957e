/*
 * Carries a validation message for a space's name, or null when there is none.
 */
package space.melnotia.app.data.entities.space

data class SpaceErrors(val nameError: String?)
