/*
 * A base class with an empty sign-in hook that subclasses may override.
 */
package space.melnotia.app.events.base

abstract class EventComponents {

    open fun onUserSignedIn() {}
}
