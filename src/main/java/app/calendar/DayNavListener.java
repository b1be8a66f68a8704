/*
 * Moves a DateStepView's selected day back or forward by one day on a click, then redraws its
 * steps. The target is held as an Object and cast to DateStepView on each click.
 */
package app.calendar;

import android.view.View;

public final class DayNavListener implements View.OnClickListener {

    /**
     * DateStepView.markInit passes 0 or 1.
     */
    public final int direction;

    public final Object target;

    public DayNavListener(int direction, Object target) {
        this.direction = direction;
        this.target = target;
    }

    /**
     * There is no bound, so the next arrow can move past today and the previous arrow can go back
     * without limit.
     */
    @Override
    public final void onClick(View view) {
        // 0 applies minusDays(1L) and 1 applies plusDays(1L) to selectedDay, then redraws. Any other direction
        // throws NullPointerException.
        switch (direction) {
            case 0:
                ((DateStepView) target).selectedDay = ((DateStepView) target).selectedDay.minusDays(1L);
                ((DateStepView) target).refreshSteps();
                return;

            case 1:
                ((DateStepView) target).selectedDay = ((DateStepView) target).selectedDay.plusDays(1L);
                ((DateStepView) target).refreshSteps();
                return;

            default:
                throw null;
        }
    }
}
