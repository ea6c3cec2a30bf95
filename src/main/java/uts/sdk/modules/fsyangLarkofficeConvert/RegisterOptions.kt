/*
 * Typed arguments for a register call: a method name, a success flag, a properties object to
 * upload, and optional success, fail and complete callbacks that each receive a TrackResult.
 */
package uts.sdk.modules.fsyangLarkofficeConvert

import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

open class RegisterOptions(
    var method : String? = null,
    var isSuccess : Boolean? = null,
    /**
     * 统计对象,用来保存需要上传的数据。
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
