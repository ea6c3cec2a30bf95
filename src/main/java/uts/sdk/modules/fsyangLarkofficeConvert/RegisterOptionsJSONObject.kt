/*
 * JSON-object form of RegisterOptions, where the three callbacks are UTSCallback values rather
 * than Kotlin function types.
 */
package uts.sdk.modules.fsyangLarkofficeConvert

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class RegisterOptionsJSONObject : UTSJSONObject() {
    var method : String? = null
    var isSuccess : Boolean? = null
    var properties : UTSJSONObject? = null
    var success : UTSCallback? = null
    var fail : UTSCallback? = null
    var complete : UTSCallback? = null
}
