/*
 * Holds a theme name; getTheme sets it to "dark" or "light".
 */
package uts.sdk.modules.getTheme

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class result(
	@JsonNotNull
	var theme : String,
) : UTSObject()
