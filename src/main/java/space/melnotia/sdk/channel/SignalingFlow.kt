/*
 * Runs a fixed chain of signaling steps for one connection, each step supplied as a lambda through
 * the Builder, which checks that every step is set before it hands out the flow. Control passes
 * from joining the channel through RTP capabilities and transports to loading peers and producing
 * local media. Each fallible step returns a Result, and a Failure calls that step's error handler
 * and ends the chain there. The doAfterDelay methods wait five seconds and then resume the chain
 * at one fallible step. The ConnectionMode given at the start is passed unchanged to every step.
 */
package space.melnotia.sdk.channel

import kotlinx.coroutines.delay
import space.melnotia.sdk.Failure
import space.melnotia.sdk.Result
import space.melnotia.sdk.instant_events_gateway.InstantEventError

class SignalingFlow private constructor() {
    /**
     * The FlowStep fields are fallible steps that gate the rest of the chain, while the Simple
     * ones always run once reached. All are null until the Builder sets them, and the do methods
     * use !! on them, relying on build() having checked them.
     */
    private var joinChannelStep: FlowStep<InstantEventError>? = null
    private var createDeviceHolderStep: SimpleFlowStep? = null
    private var loadRtpCapabilitiesStep: FlowStep<InstantEventError>? = null
    private var loadDeviceStep: SimpleFlowStep? = null
    private var createTransportsStep: FlowStep<InstantEventError>? = null
    private var startAudioObserverStep: SimpleSuspendFlowStep? = null
    private var produceLocalMediaSourcesStep: SimpleSuspendFlowStep? = null
    private var loadPeersStep: FlowStep<InstantEventError>? = null
    private var onSignalingSuccessfullyDoneStep: SimpleFlowStep? = null

    /**
     * Returns normally, without throwing, even when a fallible step fails part way.
     */
    suspend fun startFlow(
        mode: ConnectionMode
    ) {
        doJoinChannelStep(mode)
    }

    /**
     * Suspends the caller for the 5000 ms delay and then for the whole rest of the chain from the
     * join step.
     */
    suspend fun doAfterDelayJoinChannelStep(mode: ConnectionMode) = doAfterDelay { doJoinChannelStep(mode) }

    suspend fun doAfterDelayLoadRtpCapabilitiesStep(mode: ConnectionMode) = doAfterDelay { doLoadRtpCapabilitiesStep(mode) }

    suspend fun doAfterDelayCreateTransportsStep(mode: ConnectionMode) = doAfterDelay { doCreateTransportsStep(mode) }

    suspend fun doAfterDelayLoadPeersStep(mode: ConnectionMode) = doAfterDelay { doLoadPeersStep(mode) }

    /**
     * Each do*Step method runs its fallible step and, only on success, its paired simple step and
     * then the next do*Step, so calling one runs the chain from that point to the end. For
     * example, doCreateTransportsStep runs transports, the audio observer, peers, local media and
     * the success step; if the peers step fails, its handler runs and nothing after it does.
     */
    suspend fun doJoinChannelStep(
        mode: ConnectionMode
    ) {
        if (joinChannelStep!!.doAction(mode)) {
            createDeviceHolderStep!!.doAction(mode)
            doLoadRtpCapabilitiesStep(mode)
        }
    }

    suspend fun doLoadRtpCapabilitiesStep(
        mode: ConnectionMode
    ) {
        if (loadRtpCapabilitiesStep!!.doAction(mode)) {
            loadDeviceStep!!.doAction(mode)
            doCreateTransportsStep(mode)
        }
    }

    suspend fun doCreateTransportsStep(
        mode: ConnectionMode
    ) {
        if (createTransportsStep!!.doAction(mode)) {
            startAudioObserverStep!!.doAction(mode)
            doLoadPeersStep(mode)
        }
    }

    suspend fun doLoadPeersStep(
        mode: ConnectionMode
    ) {
        if (loadPeersStep!!.doAction(mode)) {
            doProduceLocalMediaSourcesStep(mode)
        }
    }

    /**
     * Nothing is checked here: the local media step is not a FlowStep, so the success step runs
     * whenever that step returns without throwing.
     */
    suspend fun doProduceLocalMediaSourcesStep(
        mode: ConnectionMode
    ) {
        produceLocalMediaSourcesStep!!.doAction(mode)
        onSignalingSuccessfullyDoneStep!!.doAction(mode)
    }

    /**
     * Being inline lets action, though typed as non-suspend, call the suspend do*Step methods.
     */
    private suspend inline fun doAfterDelay(action: () -> Unit) {
        delay(5000L)
        action()
    }

    /**
     * Collects the names of steps that are still null and throws a NullPointerException listing
     * them. When all are set, the filtered map is empty, takeIf yields null and nothing is thrown.
     */
    private fun ensureAllStepsAreSet() {
        mapOf(
            "joinChannelStep" to joinChannelStep,
            "createDeviceHolderStep" to createDeviceHolderStep,
            "loadRtpCapabilitiesStep" to loadRtpCapabilitiesStep,
            "loadDeviceStep" to loadDeviceStep,
            "createTransportsStep" to createTransportsStep,
            "startAudioObserverStep" to startAudioObserverStep,
            "produceLocalMediaSourcesStep" to produceLocalMediaSourcesStep,
            "loadPeersStep" to loadPeersStep,
            "onSignalingSuccessfullyDoneStep" to onSignalingSuccessfullyDoneStep,
        )
            .filterValues { it == null }
            .takeIf { it.isNotEmpty() }
            ?.let { throw NullPointerException("You have to set the following steps: ${it.keys}") }
    }

    /**
     * Every setter writes into the single flow created with this Builder, so a later call for the
     * same step replaces the earlier one, and each build() returns that same instance.
     */
    class Builder {
        private val signalingFlow = SignalingFlow()

        fun build(): SignalingFlow {
            signalingFlow.ensureAllStepsAreSet()
            return signalingFlow
        }

        fun setJoinChannelStep(
            action: suspend (ConnectionMode) -> Result<Any, InstantEventError>?,
            errorHandler: suspend (ConnectionMode, InstantEventError) -> Unit
        ): Builder {
            signalingFlow.joinChannelStep = FlowStep(action, errorHandler)
            return this
        }

        fun setCreateDeviceHolderStep(action: (ConnectionMode) -> Unit): Builder {
            signalingFlow.createDeviceHolderStep = SimpleFlowStep(action)
            return this
        }

        fun setLoadRtpCapabilitiesStep(
            action: suspend (ConnectionMode) -> Result<Any, InstantEventError>?,
            errorHandler: suspend (ConnectionMode, InstantEventError) -> Unit
        ): Builder {
            signalingFlow.loadRtpCapabilitiesStep = FlowStep(action, errorHandler)
            return this
        }

        fun setLoadDeviceStep(action: (ConnectionMode) -> Unit): Builder {
            signalingFlow.loadDeviceStep = SimpleFlowStep(action)
            return this
        }

        fun setCreateTransportsStep(
            action: suspend (ConnectionMode) -> Result<Any, InstantEventError>?,
            errorHandler: suspend (ConnectionMode, InstantEventError) -> Unit
        ): Builder {
            signalingFlow.createTransportsStep = FlowStep(action, errorHandler)
            return this
        }

        fun setStartAudioObserverStep(action: suspend (ConnectionMode) -> Unit): Builder {
            signalingFlow.startAudioObserverStep = SimpleSuspendFlowStep(action)
            return this
        }

        fun setProduceLocalMediaSourcesStep(action: suspend (ConnectionMode) -> Unit): Builder {
            signalingFlow.produceLocalMediaSourcesStep = SimpleSuspendFlowStep(action)
            return this
        }

        fun setLoadPeersStep(
            action: suspend (ConnectionMode) -> Result<Any, InstantEventError>?,
            errorHandler: suspend (ConnectionMode, InstantEventError) -> Unit
        ): Builder {
            signalingFlow.loadPeersStep = FlowStep(action, errorHandler)
            return this
        }

        fun setOnSignalingSuccessfullyDoneStep(action: (ConnectionMode) -> Unit): Builder {
            signalingFlow.onSignalingSuccessfullyDoneStep = SimpleFlowStep(action)
            return this
        }
    }

    private class FlowStep<ErrorType : Any>(
        private val stepAction: suspend (ConnectionMode) -> Result<Any, ErrorType>?,
        private val errorHandler: suspend (ConnectionMode, ErrorType) -> Unit
    ) {

        /**
         * A null result or any non-Failure result counts as success; only a Failure passes its
         * error to errorHandler and returns false.
         */
        suspend fun doAction(mode: ConnectionMode): Boolean =
            when (val result = stepAction(mode)) {
                is Failure -> {
                    errorHandler(mode, result.error)
                    false
                }
                else -> true
            }
    }

    private class SimpleFlowStep(
        private val stepAction: (ConnectionMode) -> Unit
    ) {

        fun doAction(mode: ConnectionMode) {
            stepAction(mode)
        }
    }

    private class SimpleSuspendFlowStep(
        private val stepAction: suspend (ConnectionMode) -> Unit
    ) {

        suspend fun doAction(mode: ConnectionMode) {
            stepAction(mode)
        }
    }

    enum class ConnectionMode { FULL, RECOVER }
}
