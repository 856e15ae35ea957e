/*
 * Enumerates three main target uses, kept alongside the sign-up entities.
 */
package space.melnotia.app.data.entities.sign_up

enum class TargetUse { PARTICIPANT, PERSONAL, COMPANY }
