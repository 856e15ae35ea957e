/*
 * Reads Firebase Remote Config values by field name for callback-based callers and shares one
 * fetch among all requests made while it runs. getValue starts a fetch only if none is running and
 * no map is cached, then subscribes the callback to a result flow and an error flow made for that
 * fetch. The completion listener puts either the full value map or an error text into those flows
 * and then drops both references. After a failure nothing is cached, so the next call starts a new
 * fetch.
 */
package space.melnotia.app.data.network.api_services

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import space.melnotia.app.R
import space.melnotia.app.data.network.callbacks.FirebaseCallback
import space.melnotia.utils.resources.ResourcesUtils

class FirebaseRemoteConfigService {

    companion object {
        /**
         * Passed to the Remote Config settings in init as the minimum interval between server
         * fetches.
         */
        val MINIMUM_FETCH_INTERVAL_IN_SECONDS = 60L
    }

    private var remoteConfigValueByFieldName: Map<String, FirebaseRemoteConfigValue>? = null

    /**
     * Stops a second fetchAndActivate from starting while one is pending; the completion listener
     * clears it on success and on failure.
     */
    private var valuesFetching = false
    private var valuesFetchingStateFlow: MutableStateFlow<Map<String, FirebaseRemoteConfigValue>?>? =
        null
    private var valuesFetchingErrorStateFlow: MutableStateFlow<String?>? = null

    private val remoteConfig = Firebase.remoteConfig
    init {
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = MINIMUM_FETCH_INTERVAL_IN_SECONDS
        }
        // Keys the server does not send resolve to the defaults in this XML resource.
        remoteConfig.setDefaultsAsync(R.xml.firebase_remote_config)
        remoteConfig.setConfigSettingsAsync(configSettings)
    }

    fun getValue(fieldName: String, callback: FirebaseCallback<String?>) {
        startFetchValuesIfNotStarted()
        subscribeFetchValues(fieldName, callback)
        subscribeErrorFetchValues(callback)
    }

    private fun startFetchValuesIfNotStarted() {
        if (!valuesFetching && remoteConfigValueByFieldName == null) {
            valuesFetching = true
            valuesFetchingStateFlow = MutableStateFlow(null)
            valuesFetchingErrorStateFlow = MutableStateFlow(null)
            remoteConfig
                .fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        onSuccess()
                    } else {
                        onError()
                    }
                    valuesFetching = false
                }
        }
    }

    private fun onSuccess() {
        // Setting the value wakes each collector waiting behind filterNotNull in
        // subscribeFetchValues.
        valuesFetchingStateFlow?.let { flow -> flow.value = remoteConfig.all }
        // Clearing both flows ties them to this one fetch; later subscribers rely on the cached
        // map instead.
        valuesFetchingStateFlow = null
        valuesFetchingErrorStateFlow = null
    }

    private fun onError() {
        // Callers get a generic resource string, not the task's exception.
        valuesFetchingErrorStateFlow?.let { it.value = ResourcesUtils.getString(R.string.error_unknown) }
        valuesFetchingStateFlow = null
        valuesFetchingErrorStateFlow = null
    }

    private fun subscribeFetchValues(fieldName: String, callback: FirebaseCallback<String?>) {
        // Values already fetched: answer right away from the cached map
        remoteConfigValueByFieldName?.let { remoteConfigValueMap ->
            val remoteConfigValue = remoteConfigValueMap[fieldName]
            // A field missing from the map gives the callback null rather than an error.
            callback.onSuccess(remoteConfigValue?.asString())
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            valuesFetchingStateFlow?.let { flow ->
                flow.filterNotNull().collect { remoteConfigValueMap ->
                    remoteConfigValueByFieldName = remoteConfigValueMap
                    val remoteConfigValue = remoteConfigValueMap[fieldName]
                    callback.onSuccess(remoteConfigValue?.asString())
                }
            }
        }
    }

    private fun subscribeErrorFetchValues(callback: FirebaseCallback<String?>) {
        // Once the map is cached no fetch can fail, so no error subscription is needed.
        if (remoteConfigValueByFieldName != null) return
        CoroutineScope(Dispatchers.Main).launch {
            valuesFetchingErrorStateFlow?.let { flow ->
                flow.filterNotNull().collect { errorText ->
                    callback.onError(errorText)
                }
            }
        }
    }
}
