/*
 * Turns one FeedbackFormScreenData snapshot into the flat list of items for the feedback form
 * screen, rebuilding everything on each call and keeping no state between calls. The list starts
 * with one button per FeedbackCategory, in enum order. Each button is marked selected when it is
 * the current category and filled when that category holds answers. After the buttons come a
 * header for the selected category and its issue controls. For the OTHER category the controls are
 * a single text input. For any other category they are one checkbox per issue, plus a text input
 * while that category's "other" issue is checked.
 */
package space.melnotia.app.ui.list.generators.feedback

import space.melnotia.app.R
import space.melnotia.app.data.entities.feedback.FeedbackCategory
import space.melnotia.app.data.entities.feedback.FeedbackIssue
import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.feedback.form.FeedbackFormScreenData
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.CheckboxData
import space.melnotia.app.ui.data.entities.list_item.data.HeaderData
import space.melnotia.app.ui.data.entities.list_item.data.TextInputData
import space.melnotia.app.ui.data.entities.list_item.data.feedback.FeedbackCategoryData
import space.melnotia.utils.resources.ResourcesUtils

class FeedbackFormListItemGenerator {

    /**
     * The order of the two addAll calls sets the on-screen order, so the category buttons always
     * come before the header and issue controls.
     */
    fun generateListItems(data: FeedbackFormScreenData): MutableList<ListItem> =
        mutableListOf<ListItem>().apply {
            addAll(generateFeedbackCategoryListItems(data))
            addAll(generateFeedbackCategoryContentListItems(data))
        }

    /**
     * Each button's id is the category's enum name. The second condition counts text only while
     * its issue is also checked in feedbackIssues, so text kept after unchecking the issue does
     * not mark the category filled.
     */
    private fun generateFeedbackCategoryListItems(data: FeedbackFormScreenData): List<ListItem> =
        FeedbackCategory.entries
            .mapIndexed { index, feedbackCategory ->
                val isSelected = data.selectedFeedbackCategory == feedbackCategory
                // A category has answers if a regular issue is checked, a checked issue has text,
                // or (for the "other" category) any text was entered
                val hasAnswers =
                    data.feedbackIssues
                        .filter { it.key.feedbackCategory == feedbackCategory }
                        .filter { it.key != FeedbackIssue.getOtherIssue(feedbackCategory) }
                        .any { it.value } ||
                        data.feedbackTextIssues
                            .filter { it.key.feedbackCategory == feedbackCategory }
                            .filter { data.feedbackIssues[it.key] == true }
                            .any { it.value.isNotEmpty() } ||
                        if (feedbackCategory == FeedbackCategory.OTHER) {
                            // OTHER needs its own rule because its issue is shown only as a text
                            // input with no checkbox, so entered text counts even without a
                            // checked entry.
                            data.feedbackTextIssues
                                .filter { it.key.feedbackCategory == feedbackCategory }
                                .any { it.value.isNotEmpty() }
                        } else {
                            false
                        }
                // The spacing between buttons comes only from margins. The first button has no
                // start margin, the last has no end margin, and every other side gets 4dp, so two
                // neighbouring buttons end up 4 + 4 = 8dp apart.
                ListItem(
                    type = ListItemTypes.BUTTON,
                    id = feedbackCategory.name,
                    data = FeedbackCategoryData(
                        idResourceId = feedbackCategory.idResourceId,
                        iconResourceId = feedbackCategory.iconResourceId,
                        isSelected = isSelected,
                        isFilled = hasAnswers
                    ),
                    settings = Settings(
                        marginStartInDp = if (index == 0) {
                            0
                        } else {
                            4
                        },
                        marginEndInDp = if (index == FeedbackCategory.entries.lastIndex) {
                            0
                        } else {
                            4
                        }
                    )
                )
            }

    /**
     * The header is added before the issue items so that it sits directly under the category
     * buttons.
     */
    private fun generateFeedbackCategoryContentListItems(data: FeedbackFormScreenData):
        List<ListItem> = mutableListOf<ListItem>().apply {
        add(generateHeaderListItem(data))
        addAll(generateFeedbackIssueListItems(data))
    }

    private fun generateHeaderListItem(data: FeedbackFormScreenData): ListItem {
        val category: FeedbackCategory = data.selectedFeedbackCategory
        val text = ResourcesUtils.getString(category.textResourceId)
        // OTHER gets 16dp below its header instead of 8dp because the header is followed directly
        // by the text input rather than by checkboxes.
        val bottomMarginDp =
            if (category == FeedbackCategory.OTHER) {
                16
            } else {
                8
            }
        return ListItem(
            type = ListItemTypes.HEADER,
            data = HeaderData(
                header = text,
                textAppearanceResource = R.style.H2_BasePrimary
            ),
            settings = Settings(
                marginTopInDp = 16,
                marginBottomInDp = bottomMarginDp
            )
        )
    }

    private fun generateFeedbackIssueListItems(data: FeedbackFormScreenData): List<ListItem> =
        mutableListOf<ListItem>().apply {
            val selectedFeedbackCategory = data.selectedFeedbackCategory
            val feedbackIssues = data.feedbackIssues
            val feedbackTextIssues = data.feedbackTextIssues
            // The OTHER category shows only the OTHER_ISSUES input, starting empty when no text is
            // stored. The return@apply call skips the checkbox branch below.
            if (selectedFeedbackCategory == FeedbackCategory.OTHER) {
                val feedbackIssue = FeedbackIssue.OTHER_ISSUES
                val answer = feedbackTextIssues.getOrDefault(feedbackIssue, "")
                add(generateTextInputItem(feedbackIssue.name, answer))
                return@apply
            }

            // An issue with no entry in feedbackIssues is shown unchecked.
            addAll(
                FeedbackIssue.getByCategory(selectedFeedbackCategory)
                    .map { issue ->
                        val isChecked = feedbackIssues.getOrDefault(issue, false)
                        val text = ResourcesUtils.getString(issue.textResourceId)
                        generateCheckboxItem(
                            id = issue.name,
                            text = text,
                            isChecked = isChecked
                        )
                    }
            )

            // The text input for the category's "other" issue is added only while that issue is
            // checked. Any text already stored in feedbackTextIssues is restored as its value,
            // even after it was hidden by unchecking.
            val otherIssue = FeedbackIssue.getOtherIssue(selectedFeedbackCategory)
            if (feedbackIssues.getOrDefault(otherIssue, false)) {
                val answer = feedbackTextIssues.getOrDefault(otherIssue, "")
                add(generateTextInputItem(otherIssue.name, answer))
            }
        }

    private fun generateCheckboxItem(id: String, text: String, isChecked: Boolean): ListItem =
        ListItem(
            type = ListItemTypes.CHECKBOX,
            id = id,
            data = CheckboxData(
                description = text,
                isChecked = isChecked
            )
        )

    /**
     * Input is capped at 1024 characters through Settings.maxLength, and every issue input shares
     * the same placeholder hint.
     */
    private fun generateTextInputItem(id: String, text: String): ListItem =
        ListItem(
            type = ListItemTypes.INPUT_TEXT,
            id = id,
            data = TextInputData(
                value = text,
                hint = ResourcesUtils.getString(
                    R.string.placeholder_feedback_write_issue
                )
            ),
            settings = Settings(
                maxLength = 1024
            )
        )
}
