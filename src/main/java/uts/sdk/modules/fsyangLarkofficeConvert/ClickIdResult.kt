/*
 * Carries a click identifier and its platform name, both required non-null in JSON.
 */
package uts.sdk.modules.fsyangLarkofficeConvert

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ClickIdResult (
    @JsonNotNull
    var clickId: String,
    @JsonNotNull
    var platform: String
) : UTSObject()
