/*
 * Callbacks through which Calculator reports empty input, a dropped trailing operator and a
 * result.
 */
package app.calculator.engine;

public interface CalculatorListener {
    public void onEmpty();

    public void onPendingOperator(String expression);

    public void onResult(String result);
}
