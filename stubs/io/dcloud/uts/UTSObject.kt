// Stand-in for the uni-app UTS runtime (the host that loads this plugin): its base object types.
package io.dcloud.uts

import org.json.JSONObject

/** Marks a field that the UTS runtime never leaves null. */
@Target(AnnotationTarget.FIELD)
annotation class JsonNotNull

/** Base of the plugin's typed objects. */
open class UTSObject

/** A JS object handed in by the host: keys it puts are kept in order. */
open class UTSJSONObject {
    private val entries = LinkedHashMap<String, Any?>()

    operator fun set(key: String, value: Any?) {
        entries[key] = value
    }

    operator fun get(key: String): Any? = entries[key]

    internal fun toJSONObject(): JSONObject {
        val json = JSONObject()
        entries.forEach { (key, value) ->
            json.put(key, if (value is UTSJSONObject) value.toJSONObject() else JSONObject.wrap(value) ?: JSONObject.NULL)
        }
        return json
    }
}

/** A JS function handed in by the host; invoke calls it with the given arguments. */
fun interface UTSCallback {
    fun invoke(vararg args: Any?): Any?
}

open class UTSError(message: String?, val reason: Any? = null) : Exception(message)
