/*
 * Decides whether a character sequence is exactly one emoji, rejecting null or empty input.
 * EmojiCompat wraps every recognised emoji in an EmojiSpan, and the text passes when it holds one
 * span and nothing else; a regex match is the fallback. EmojiCompat must be initialised before any
 * call.
 */
package space.melnotia.chat_sdk.utils

import android.text.Spannable
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.EmojiSpan

object EmojiUtils {

    private const val MALE_SUFFIX = ""
    private const val FEMALE_SUFFIX = ""
    private const val JOINER = '\u200D'
    private const val VARIATION_SELECTOR = '\uFE0F'

    fun consistsOfOneEmoji(str: CharSequence?): Boolean {
        return if (str.isNullOrEmpty()) false
        else consistsOfOneNewEmoji(str) || consistsOfOneOldEmoji(str)
    }

    private fun consistsOfOneNewEmoji(str: CharSequence): Boolean {
        val trimmedStr = str.removeSuffix(MALE_SUFFIX).removeSuffix(FEMALE_SUFFIX)
        val result = replaceAllEmojiToEmojiSpans(trimmedStr)

        // A result that is not Spannable fails this check, which leaves the regex to decide.
        return if (result is Spannable) {
            consistsOfOneNewEmoji(result)
        } else {
            false
        }
    }

    private fun consistsOfOneNewEmoji(spannedString: Spannable): Boolean {
        val emojiList = spannedString.getSpans(0, spannedString.length - 1, EmojiSpan::class.java).toList()
        if (emojiList.size != 1) {
            return false
        }
        val span = emojiList[0]
        val spanStart = spannedString.getSpanStart(span)
        val spanEnd = spannedString.getSpanEnd(span)
        // The one span must cover the whole text. For an emoji followed by "a", removing the span
        // leaves "a", so the check fails.
        val splitted = spannedString.removeRange(spanStart, spanEnd)
        return splitted.trimEnd(*charArrayOf()).isEmpty()
    }

    private fun replaceAllEmojiToEmojiSpans(str: CharSequence): CharSequence? {
        // REPLACE_STRATEGY_ALL spans even emoji the system font can draw, so the span count covers
        // every emoji. Int.MAX_VALUE lifts the cap on how many emoji are spanned.
        return EmojiCompat.get().process(str, 0, str.length, Int.MAX_VALUE, EmojiCompat.REPLACE_STRATEGY_ALL)
    }

    private fun consistsOfOneOldEmoji(str: CharSequence): Boolean {
        val regexExp = ""
        return Regex(regexExp).matches(str)
    }
}
