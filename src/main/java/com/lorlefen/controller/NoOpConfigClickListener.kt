/*
 * Singleton (View, ConfigObj) click handler whose invoke ignores every click it receives.
 */
package com.lorlefen.controller

import android.view.View
import com.lorlefen.controller.objs.ConfigObj

object NoOpConfigClickListener: (View, ConfigObj) -> Unit {
    override fun invoke(view: View, obj: ConfigObj) {
        //NO-OP
    }
}
