/*
 * Space link result, where spaceId is the path segment after "space".
 */
package space.melnotia.app.mvp.presenters.deep_links

data class DeepLinkParseSpaceLinkResult(
    val spaceId: String
) : DeepLinkParseResult()
