/*
 * Lists additional intended uses of the service as plain enum constants.
 */
package space.melnotia.app.data.entities.sign_up

enum class AdditionalTargetUse { MEETINGS, WEBINARS, CONSULTING, OTHER }
