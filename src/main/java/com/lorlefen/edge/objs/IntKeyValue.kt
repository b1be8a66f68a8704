/*
 * Pairs an integer key with an integer value that can be changed in place; @Keep stops code
 * shrinking from stripping or renaming it.
 */
package com.lorlefen.edge.objs

import androidx.annotation.Keep

@Keep
data class IntKeyValue(val key: Int, var value: Int)
