package space.melnotia.app.common

/**
 * Two-sided outcome type; covariant in both sides, so Success and Failure subclasses widen to any
 * matching Result.
 */
sealed class Result<out Success, out Failure>
