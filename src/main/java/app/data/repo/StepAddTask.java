/*
 * Adds a step amount to one hour's stored total: it reads the hour's row, or an unsaved empty one,
 * adds the amount and saves the result. DataRepository.addStep queues it on its single-thread
 * executor.
 */
package app.data.repo;

import com.lorlefen.controller.db.StepObj;

public final class StepAddTask implements Runnable {
    public final String ymdh;
    public final float step;

    public StepAddTask(String ymdh, float step) {
        this.ymdh = ymdh;
        this.step = step;
    }

    @Override
    public final void run() {
        StepObj curStep = DataRepository.instance.getStepByHour(this.ymdh);
        curStep.setStep(curStep.getStep() + this.step);
        DataRepository.instance.saveStep(curStep);
    }
}
