package space.melnotia.chat_sdk.ui.ui.list.diff_utils

/**
 * Класс обновления данных с помощью ДифЮтилс
 * будет обновлять данные, но не через стандартный механизм
 *
 * При переопреденении просто вызвай [updateItemsWithDiffUtil]
 * */
internal interface DiffUtilsUpdater<T> {

    /**
     * Обновление данных через DiffUtils для того, чтобы
     * не переинициализировать вью, которые не поменялись и т.д
     */
    fun updateItemsWithDiffUtil(newItems: List<T>)
}
