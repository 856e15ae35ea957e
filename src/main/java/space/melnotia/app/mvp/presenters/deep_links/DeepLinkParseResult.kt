/*
 * Sealed root of the results that DeepLinkParser passes to its callback.
 */
package space.melnotia.app.mvp.presenters.deep_links

sealed class DeepLinkParseResult
