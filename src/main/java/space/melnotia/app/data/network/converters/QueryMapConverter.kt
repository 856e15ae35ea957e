/*
 * Turns a list into indexed query entries.
 */
package space.melnotia.app.data.network.converters

class QueryMapConverter private constructor() {
    companion object {
        fun convertToQueryMap(queryParamName: String, values: List<Any>): Map<String, String> {
            // Example: name "ids" with values [7, 9] gives {"ids[0]"="7", "ids[1]"="9"}; an empty
            // list gives an empty map.
            return values.mapIndexed { i, value ->
                "$queryParamName[$i]" to value.toString()
            }.toMap()
        }
    }
}
