/*
 * Immutable widget record holding index, size and extra data, compared by value.
 */
package com.lorlefen.controller.objs

data class WidgetObj(
        val id: Int,
        val type: String,
        val index: Int,
        val width: Int,
        val height: Int,
        val addition: String
)
