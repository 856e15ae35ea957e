/*
 * Sealed base for Success and Failure, covariant so Nothing-typed cases fit any Result.
 */
package space.melnotia.sdk

sealed class Result<out Success, out Failure>
