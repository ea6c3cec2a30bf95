/*
 * Arguments for tracking one event: a required event name, optional event properties, and success,
 * fail and complete callbacks that each take a TrackResult.
 */
package uts.sdk.modules.fsyangLarkofficeConvert

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

/**
 * Unlike the other fields, eventName has no default, so every instance must be given one.
 */
open class TrackEventOptions(
    /**
     * 事件名称。
     */
    @JsonNotNull
    var eventName : String,
    /**
     * 事件信息。
     */
    var properties : UTSJSONObject? = null,
    /**
     * 上传成功时的回调，Object Object 为上报对象。
     */
    var success : ((result:TrackResult)->Unit)? = null,
    /**
     * 上传失败时的回调，Object Object 为上报对象。
     */
    var fail : ((result:TrackResult)->Unit)? = null,
    /**
     * 上传结束时的回调，Object Object 为上报对象。
     */
    var complete : ((result:TrackResult)->Unit)? = null,
) : UTSObject()
