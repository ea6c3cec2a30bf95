/*
 * Holds init settings: enableIdfa defaults to false, and success, fail and complete callbacks each
 * receive an InitResult.
 */
package uts.sdk.modules.fsyangLarkofficeConvert

import io.dcloud.uts.UTSObject

open class InitOptions (

    var enableIdfa: Boolean? = false,
    var success: ((res: InitResult) -> Unit)? = null,
    var fail: ((res: InitResult) -> Unit)? = null,
    var complete: ((res: InitResult) -> Unit)? = null
) : UTSObject()
