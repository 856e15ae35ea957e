package space.melnotia.chat_sdk.core_module.data.entities.constants

/**
 * Direction is relative to data already held: FORWARD asks for newer items than the newest one,
 * BACKWARD for older items than the oldest one.
 */
enum class LoadDirection {

    /**
     * Загрузка "вперед" предполагает, что мы запрашиваем "следующие" данные относительно
     * каких-то других.
     *
     * Например, нам нужно загрузить сообщение, которые новее самого нового сообщения которое
     * мы уже имеем, тогда мы используем [LoadDirection.FORWARD].
     */
    FORWARD,

    /**
     * Загрузка "назад" предполагает, что мы запрашиваем "предыдущие" данные относительно
     * каких-то других.
     *
     * Например, нам нужно загрузить сообщение, которые старее самого старого сообщения которое
     * мы уже имеем, тогда мы используем [LoadDirection.BACKWARD].
     */
    BACKWARD
}
