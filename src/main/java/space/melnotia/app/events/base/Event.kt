/*
 * The root of app events. It is sealed, so its subclasses must live in this package and module.
 */
package space.melnotia.app.events.base

sealed class Event
