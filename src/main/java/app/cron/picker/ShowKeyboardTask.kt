/*
 * Runnable that requests focus for an EditText and then asks the input method manager to show the
 * soft keyboard implicitly for it.
 */
package app.cron.picker

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class ShowKeyboardTask(val editText: EditText) : Runnable {

    override fun run() {
        editText.requestFocus()
        editText.context.run {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
