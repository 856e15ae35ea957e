/*
 * Maps additional target uses to Boolean flags; the custom use text is optional and defaults to
 * null.
 */
package space.melnotia.app.ui.data.entities.sign_up_additional_target

import space.melnotia.app.data.entities.sign_up.AdditionalTargetUse

data class SignUpAdditionalTargetScreenData(
    val additionalTargetUse: Map<AdditionalTargetUse, Boolean> = emptyMap(),
    val customAdditionalTargetUse: String? = null,
)
