// Stand-in for Colorful (io.multimoon.colorful), which no registry here serves: the process-wide
// theme settings. Colorful() is the current ColorfulDelegate; the app sets mInstance at start (from
// the saved prefs) and ThemeEditor.apply replaces it. Only the members the app calls.
@file:JvmName("ColorfulKt")

package io.multimoon.colorful

lateinit var mInstance: ColorfulDelegate

fun Colorful(): ColorfulDelegate = mInstance
