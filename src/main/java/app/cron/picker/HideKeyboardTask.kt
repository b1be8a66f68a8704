/*
 * Runnable that clears an EditText's focus and then asks the input method manager to hide the soft
 * keyboard for its window.
 */
package app.cron.picker

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class HideKeyboardTask(val editText: EditText) : Runnable {

    override fun run() {
        editText.clearFocus()
        editText.context.run {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }
}
