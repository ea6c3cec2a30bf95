/*
 * JSON-object counterpart of InitOptions with the same fields and defaults.
 */
package uts.sdk.modules.fsyangLarkofficeConvert

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class InitOptionsJSONObject : UTSJSONObject() {

    var enableIdfa: Boolean? = false
    /**
     * The callbacks are untyped UTSCallback values, not InitResult lambdas.
     */
    var success: UTSCallback? = null
    var fail: UTSCallback? = null
    var complete: UTSCallback? = null
}
