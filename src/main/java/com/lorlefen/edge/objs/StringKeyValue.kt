/*
 * Pairs a string key with a string value that can be changed in place; @Keep stops code shrinking
 * from stripping or renaming it.
 */
package com.lorlefen.edge.objs

import androidx.annotation.Keep

@Keep
data class StringKeyValue(val key: String, var value: String)
