/*
 * Builds a grid calculator inside a panel. The init block lists every key as a Btn with a kind, a
 * label and a column span, and markInit turns each one into a TextView tagged with its Btn.
 * onMeasure sizes each child from a four-column, seven-row grid and stores that size in the
 * child's layout params, which onLayout then reads to place the children in rows, wrapping when a
 * row is full. Taps reach onClick, which edits the calculator's expression string and its
 * isPositive flag and reports changes through calculator.listener, while the panel's own
 * CalculatorListener methods write into the expression and result labels.
 */
package app.calendar

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import app.calculator.engine.Calculator
import app.calculator.engine.CalculatorListener
import app.util.AppUtils
import com.lorlefen.controller.R

class CalculatePanel(context: Context) : BasePanel(context), View.OnClickListener, CalculatorListener {
    /**
     * The order of this list is the order of the children, and so of the grid cells.
     */
    private val buttons = ArrayList<Btn>()
    private val calculator = Calculator(this)

    lateinit var expressionText: TextView
    lateinit var resultText: TextView

    /**
     * paddingX and paddingY become the panel padding in markInit and are taken off again in
     * onMeasure and onLayout; gapX and gapY are the spaces between cells.
     */
    val paddingX = AppUtils.dpToPx(12, context)
    val paddingY = AppUtils.dpToPx(15, context)
    val gapX = AppUtils.dpToPx(8, context)
    val gapY = AppUtils.dpToPx(4, context)

    override fun markInit() {
        isInit = true
        setPadding(paddingX, paddingY, paddingX, paddingY)

        for (btn in buttons) {
            val label = AppCompatTextView(context)
            label.text = btn.text
            label.tag = btn
            label.gravity = Gravity.CENTER
            label.setTextColor(Color.WHITE)

            this.addView(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // The expression and result rows get no click listener. Both kinds must be present in
            // `buttons`, or the lateinit expressionText/resultText fail on the first callback.
            when(btn.kind) {
                Btn.kinds.expressionKind() -> {
                    expressionText = label
                    label.maxLines = 2
                    label.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    // Auto-size the text between 10 and 50
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(label, 10, 50, 1, 2)
                }

                Btn.kinds.resultKind() -> {
                    resultText = label
                    label.maxLines = 2
                    label.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(label, 10, 50, 1, 2)
                }

                // Only the equals and clear keys get the operator background. Every other key
                // kind, which in the init block means the sign key and every kind-3 key, gets the
                // number background.
                Btn.kinds.equalsKind() -> {
                    label.setBackgroundResource(R.drawable.bg_btn_operator)
                    label.setOnClickListener(this)
                }

                Btn.kinds.clearKind() -> {
                    label.setBackgroundResource(R.drawable.bg_btn_operator)
                    label.setOnClickListener(this)
                }

                else -> {
                    label.setBackgroundResource(R.drawable.bg_btn_number)
                    label.setOnClickListener(this)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val w = MeasureSpec.getSize(widthMeasureSpec) - paddingX * 2
        val h = MeasureSpec.getSize(heightMeasureSpec) - paddingY * 2
        for(ii in 0 until this.childCount) {
            val child = this.getChildAt(ii)
            // Each child needs the Btn tag that markInit sets, or this cast throws. The sizes are
            // stored in layoutParams because onLayout reads them from there.
            val btn = child.tag as Btn
            // Four columns, seven rows
            val w2 = ( w / 4 * btn.span ) - gapX
            val h2 = ( h / 7 ) - gapY

            child.layoutParams.width = w2
            child.layoutParams.height = h2

            val wSpec = MeasureSpec.makeMeasureSpec(w2, MeasureSpec.EXACTLY)
            val hSpec = MeasureSpec.makeMeasureSpec(h2, MeasureSpec.EXACTLY)
            this.measureChild(child, wSpec, hSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        val w = r - l
        var x = paddingX + gapX / 2
        var y = paddingY + gapY
        for(ii in 0 until this.childCount) {
            val child = this.getChildAt(ii)
            val w2 = child.layoutParams.width
            val h2 = child.layoutParams.height

            // Wrap to the next row when the child does not fit
            if(x + w2 > w) {
                x = paddingX + gapX / 2
                y = y + h2 + gapY
            }
            child.layout(x, y, x + w2, y + h2)
            x = x + w2 + gapX
        }
    }


    /**
     * Each Btn is a kind, a label and a column span. Digits, '.', '%' and the arithmetic symbols
     * all use kind 3, so onClick tells them apart only by their text.
     */
    init {
        buttons.add(Btn(Btn.kinds.expressionKind(), "", 4))
        buttons.add(Btn(Btn.kinds.resultKind(), "", 4))
        buttons.add(Btn(Btn.kinds.clearKind(), "AC", 1))
        buttons.add(Btn(Btn.kinds.signKind(), "+/-", 1))

        buttons.add(Btn(Btn.kinds.operatorKind(), "%", 1))
        buttons.add(Btn(Btn.kinds.operatorKind(), "/", 1))
        buttons.add(Btn(Btn.kinds.operatorKind(), "7", 1))
        buttons.add(Btn(Btn.kinds.operatorKind(), "8", 1))
        buttons.add(Btn(Btn.kinds.operatorKind(), "9", 1))

        buttons.add(Btn(Btn.kinds.operatorKind(), "*", 1))
        buttons.add(Btn(Btn.kinds.operatorKind(), "4", 1))
        buttons.add(Btn(Btn.kinds.operatorKind(), "5", 1))
        buttons.add(Btn(Btn.kinds.operatorKind(), "6", 1))
        buttons.add(Btn(Btn.kinds.operatorKind(), "+", 1))

        buttons.add(Btn(Btn.kinds.operatorKind(), "1", 1))
        buttons.add(Btn(Btn.kinds.operatorKind(), "2", 1))
        buttons.add(Btn(Btn.kinds.operatorKind(), "3", 1))
        buttons.add(Btn(Btn.kinds.operatorKind(), "-", 1))

        buttons.add(Btn(Btn.kinds.operatorKind(), "0", 1))
        buttons.add(Btn(Btn.kinds.operatorKind(), ".", 1))
        buttons.add(Btn(Btn.kinds.equalsKind(), "=", 2))
    }

    override fun onClick(v: View) {
        val btn = v.tag as Btn
        when(btn.kind) {
            Btn.kinds.clearKind() -> {
                calculator.expression = ""
                calculator.isPositive = true
                calculator.listener.onPendingOperator(calculator.expression)
                calculator.listener.onResult("")
            }
            Btn.kinds.equalsKind() -> calculator.evaluate()
            Btn.kinds.signKind() -> {
                // Toggles a leading '-': '12' becomes '-12' and then '12' again. The removal
                // relies on isPositive being false only while the '-' added here is still the
                // first character, which is why clear resets the flag to true.
                calculator.expression = if (calculator.isPositive) {
                    "-" + calculator.expression
                } else {
                    calculator.expression.substring(1, calculator.expression.length)
                }
                calculator.isPositive = !calculator.isPositive
                calculator.listener.onPendingOperator(calculator.expression)
            }
            else -> {
                val input = btn.text
                // A '.' on an empty expression goes to onEmpty, which shows the Invalid toast.
                // Because of this check, the expression is never empty in the dot branch below, so
                // reading its last character is in range.
                if (calculator.expression.isEmpty() && input == ".") {
                    calculator.listener.onEmpty()
                } else {
                    var rejected = true
                    // && binds tighter than ||. This branch therefore takes any key that is
                    // neither an operator nor '%', and any key at all when the expression is
                    // empty, so on an empty expression an operator is appended as typed.
                    if (!calculator.isOperator(input) && input != "%" || calculator.expression.length <= 0) {
                        if (input == ".") {
                            // A dot is allowed once per number and not right after an operator
                            var hasDot = false
                            // hasDot ends true only when a '.' follows the last operator
                            // character. With '+' among calculator.operators, '1.5+2' gives false
                            // and accepts the dot, while '1.5' gives true and refuses it.
                            for (c in calculator.expression.toCharArray()) {
                                if (c == '.') {
                                    hasDot = true
                                }
                                if (calculator.operators.contains(c)) {
                                    hasDot = false
                                }
                            }
                            val last = calculator.expression[calculator.expression.length - 1]
                            if (!calculator.operators.contains(last)) {
                                rejected = hasDot
                            }
                        } else {
                            rejected = false
                        }
                    } else {
                        // A trailing operator is replaced by the new one
                        val expression = calculator.expression
                        // For example, '12+' followed by '*' becomes '12*'.
                        if (calculator.isOperator(expression[expression.length - 1].toString())) {
                            calculator.expression = expression.substring(0, expression.length - 1)
                        }
                        rejected = false
                    }
                    if (!rejected) {
                        calculator.expression = calculator.expression + input
                        calculator.listener.onPendingOperator(calculator.expression)
                    }
                }
            }
        }
    }

    override fun onPendingOperator(pending: String) {
        expressionText.text = pending
    }



    override fun onEmpty() {
        Toast.makeText(context, "Invalid", Toast.LENGTH_LONG).show()
    }

    override fun onResult(result: String) {
        resultText.text = result
    }

    /**
     * kind selects the styling and the onClick branch, text is both the visible label and the
     * input appended to the expression, and span is how many of the four columns the key occupies.
     */
    class Btn(val kind: Int, val text: String, val span: Int)
    {
        companion object kinds {
            fun expressionKind(): Int {
                return 1
            }
            fun resultKind(): Int {
                return 2
            }
            fun operatorKind(): Int {
                return 3
            }
            fun clearKind(): Int {
                return 4
            }
            fun equalsKind(): Int {
                return 5
            }
            fun signKind(): Int {
                return 6;
            }
        }
    }
}
