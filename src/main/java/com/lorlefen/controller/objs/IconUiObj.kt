/*
 * Immutable icon entry record; as a data class it compares by value, and scale and colors have
 * defaults.
 */
package com.lorlefen.controller.objs

data class IconUiObj(
        val id: Long,
        val name: String,
        val desc: String,
        val icon: String,
        val type: String,
        val action: String,
        val addition: String,
        val closeAfter: Boolean,
        val iconScale: Float = 0.8f,
        val iconColor: Int = 0,
        val iconBgColor: Int = 0
)
