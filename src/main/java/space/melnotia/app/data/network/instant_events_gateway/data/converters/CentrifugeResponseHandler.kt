/*
 * Turns JSON payloads of instant events into typed results. Each public handler passes its object
 * to the shared generic deserializer, then either unwraps the value or passes the failure on.
 * Parsing runs Gson over the object's string form. Any exception thrown there becomes a Failure
 * carrying a parse error, so none reaches the caller.
 */
package space.melnotia.app.data.network.instant_events_gateway.data.converters

import com.google.gson.Gson
import org.json.JSONObject
import space.melnotia.app.common.Failure
import space.melnotia.app.common.Result
import space.melnotia.app.common.Success
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomUpdateDTO
import space.melnotia.app.data.entities.room.waiting_room.WaitingRoomApprove
import space.melnotia.app.data.entities.room.waiting_room.WaitingRoomRefuse
import space.melnotia.app.data.network.instant_events_gateway.InstantEventsGatewayError

object CentrifugeResponseHandler {

    fun handleRoomUpdatedEvent(jsonObject: JSONObject): Result<Room, InstantEventsGatewayError> {
        // The payload is parsed as the wrapper DTO, and only its room field is handed back on
        // success.
        val result = deserialize<RoomUpdateDTO>(jsonObject)

        return when (result) {
            is Success -> Success(result.value.room)
            is Failure -> result
        }
    }

    fun handleWaitingRoomJoinEvent(
        jsonObject: JSONObject
    ): Result<WaitingRoomApprove, InstantEventsGatewayError> {
        val result = deserialize<WaitingRoomApprove>(jsonObject)

        // Unlike the room handler, the parsed object itself is the result.
        return when (result) {
            is Success -> Success(result.value)
            is Failure -> result
        }
    }

    fun handleWaitingRoomExitEvent(
        jsonObject: JSONObject
    ): Result<WaitingRoomRefuse, InstantEventsGatewayError> {
        val result = deserialize<WaitingRoomRefuse>(jsonObject)

        return when (result) {
            is Success -> Success(result.value)
            is Failure -> result
        }
    }

    /**
     * Reified T lets T::class.java name the type requested at each call site, which is why the
     * function must be inline.
     */
    private inline fun <reified T> deserialize(jsonObject: JSONObject): Result<T, InstantEventsGatewayError> {
        return try {
            Success(Gson().fromJson(jsonObject.toString(), T::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
            // When the exception carries no message, the raw JSON text goes into the error
            // instead.
            val errorMessage = e.message ?: "Can't parse $jsonObject"
            Failure(InstantEventsGatewayError.FailedToParseDataForEvent(errorMessage))
        }
    }
}
