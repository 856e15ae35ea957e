package space.melnotia.app.data.generators.bson

import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicInteger

/**
 * Generates ids in the BSON ObjectId form: 12 bytes as 24 hex characters, made of the time in
 * seconds (4 bytes), a per-process random value (5 bytes) and an incrementing counter (3 bytes).
 */
object BSONObjectIdGenerator {

    private val random = SecureRandom()
    private val processUnique = ByteArray(5).also { random.nextBytes(it) }
    private val counter = AtomicInteger(random.nextInt())

    fun generateBSONObjectId(): String {
        // Whole seconds, written big-endian into bytes 0-3, so ids sort by the second they were
        // made in.
        val timestamp = (System.currentTimeMillis() / 1000).toInt()
        val count = counter.getAndIncrement()
        val bytes = ByteArray(12)
        bytes[0] = (timestamp shr 24).toByte()
        bytes[1] = (timestamp shr 16).toByte()
        bytes[2] = (timestamp shr 8).toByte()
        bytes[3] = timestamp.toByte()
        processUnique.copyInto(bytes, destinationOffset = 4)
        // Only the low 24 bits go in: a count of 0x01ABCDEF gives ab cd ef, so the counter wraps
        // every 16,777,216 ids.
        bytes[9] = (count shr 16).toByte()
        bytes[10] = (count shr 8).toByte()
        bytes[11] = count.toByte()
        return bytes.joinToString(separator = "") { "%02x".format(it) }
    }
}
