/*
 * Evaluates a typed arithmetic string and reports the outcome through a CalculatorListener.
 * evaluate reads the shared expression field, drops a trailing operator and turns percent signs
 * into division. It then passes the text to the EvalEx Expression parser and sends the formatted
 * result to onResult. The result is also written back into expression, so the next evaluation
 * continues from it.
 */
package app.calculator.engine;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class Calculator {
    public final CalculatorListener listener;
    public boolean isPositive;
    public String expression;

    public List<Character> operators;

    /**
     * Exceptions from parsing are caught and printed. expression then keeps its percent-rewritten
     * form, and onResult is not called.
     */
    public void evaluate() {
        try {
            if (this.expression.isEmpty() || this.expression.contains("Infinity")) {
                this.listener.onEmpty();
                return;
            }
            // Only one trailing operator is dropped: "5+" becomes "5", but "5+-" leaves "5+" for
            // the parser.
            if (isOperator(String.valueOf(this.expression.charAt(this.expression.length() - 1)))) {
                deleteLastChar();
                this.listener.onPendingOperator(this.expression);
            }
            // "%" means divide by 100: "50%" becomes "50/100", giving 0.5; a number right after it
            // is multiplied, "50%3" becomes "50/100*3".
            this.expression = this.expression.replaceAll("%(?=[0-9.])", "/100*").replaceAll("%", "/100");
            double result = new Expression(this.expression).eval().doubleValue();
            String resultStr;
            // 7.0 rounds to 7 and 7.0 % 7 is 0, so it takes this branch. 2.5 rounds to 3 and 2.5 %
            // 3 is 2.5, so it keeps its fraction. A result of 0 gives 0 % 0, which is NaN, so it
            // prints as 0.0.
            if (result % ((double) ((int) Math.round(result))) == 0.0d) {
                // Whole numbers are shown without a fraction unless Double prints them in exponent form
                boolean scientific;
                String strResult = Double.toString(result);
                try {
                    // Double.toString switches to exponent form at magnitude 1.0E7, so such values
                    // keep their E text; text that fails BigDecimal parsing counts as not
                    // scientific.
                    new BigDecimal(strResult);
                    scientific = strResult.toUpperCase().contains("E");
                } catch (NumberFormatException e) {
                    scientific = false;
                }
                if (!scientific) {
                    resultStr = String.valueOf((int) Math.round(result));
                } else {
                    resultStr = Double.toString(result);
                }
            } else {
                resultStr = Double.toString(result);
            }
            this.listener.onResult(resultStr);
            this.expression = resultStr;
            // "-3" sets isPositive to false.
            this.isPositive = !resultStr.startsWith("-");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * expression must be non-empty; evaluate calls this only after its empty check.
     */
    public final void deleteLastChar() {
        this.expression = this.expression.substring(0, this.expression.length() - 1);
    }

    /**
     * Only the first character of arg is tested, so arg must be non-empty and "+5" counts as an
     * operator.
     */
    public final boolean isOperator(String arg) {
        return this.operators.contains(arg.toCharArray()[0]);
    }

    public Calculator(CalculatorListener listener) {
        this.operators = Arrays.asList('+', '-', '/', '*');
        this.isPositive = true;
        this.listener = listener;
        this.expression = "";
    }
}
