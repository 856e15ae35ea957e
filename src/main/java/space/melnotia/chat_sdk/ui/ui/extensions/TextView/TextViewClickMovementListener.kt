package space.melnotia.chat_sdk.ui.ui.extensions.TextView

import space.melnotia.chat_sdk.ui.ui.extensions.TextView.TextViewClickMovement.LinkType

/**
 * Receives taps and long presses on a TextView that uses TextViewClickMovement.
 */
interface TextViewClickMovementListener {

    /**
     * linkText is the bare address for emails and phones, and the whole URL for web links and
     * others.
     */
    fun onLinkClicked(linkText: String, linkType: LinkType)

    /**
     * A long press outside any link; text is the whole text of the view.
     */
    fun onLongClick(text: String)

    fun onLongLinkClick(linkText: String, linkType: LinkType)
}
