/*
 * Immutable record for one page: an id and title, a view id, an edit flag, the BasePage subclass
 * to build and an optional settings Activity class.
 */
package com.lorlefen.edge.objs

import android.app.Activity

import androidx.annotation.IdRes
import androidx.annotation.Keep

import app.core.edge.page.BasePage

@Keep
data class MainPageObj(val id: Int, val title: String, @IdRes val childId: Int, val canEdit: Boolean, val cls: Class<out BasePage>, val settings: Class<out Activity>? = null)
