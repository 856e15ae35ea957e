package space.melnotia.sdk.extensions

/** Найти значение в коллекции по заданному предикату */
public inline fun <Key, Value> Map<Key, Value>.find(crossinline predicate: (Value) -> Boolean): Map.Entry<Key, Value>? =
    this.entries.find { entry -> predicate(entry.value) }

/** Найти значение в коллекции по заданному предикату */
public inline fun <Key, Value> Map<Key, Value>.findValue(crossinline predicate: (Value) -> Boolean): Value? =
    this.find(predicate)?.value

/** Найти ключ в коллекции по заданному предикату */
public inline fun <Key, Value> Map<Key, Value>.findKey(crossinline predicate: (Value) -> Boolean): Key? =
    this.find(predicate)?.key

/** Исключить значения равные *null* из отображения */
public inline fun <Key, Value, Result> Map<Key, Value>.mapNotNullValues(transform: (Value) -> Result?): List<Result> =
    this.entries.mapNotNull { entry ->  transform(entry.value) }
