/*
 * JSON-object form of TrackEventOptions, with callbacks held as UTSCallback values.
 */
package uts.sdk.modules.fsyangLarkofficeConvert

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class TrackEventOptionsJSONObject : UTSJSONObject() {
    /**
     * Reading eventName before it is assigned throws.
     */
    lateinit var eventName : String
    var properties : UTSJSONObject? = null
    var success : UTSCallback? = null
    var fail : UTSCallback? = null
    var complete : UTSCallback? = null
}
