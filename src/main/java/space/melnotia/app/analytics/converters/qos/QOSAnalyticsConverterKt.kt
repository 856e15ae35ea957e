/*
 * Reads a negative-feedback flag from a selection map, and a variant missing from the map counts
 * as not selected.
 */
@file:JvmName("QOSAnalyticsConverterKt")

package space.melnotia.app.analytics.converters.qos

import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentNegativeVariant

internal fun Map<QualityAssessmentNegativeVariant, Boolean>.isSelected(
    variant: QualityAssessmentNegativeVariant
): Boolean {
    return this.getOrDefault(variant, false)
}
