/*
 * Runs the data-mission queue on its own named daemon thread, reusing the parent's
 * take-and-perform loop with the data mission type.
 */
package com.fensatec.missions;

import java.util.concurrent.BlockingDeque;

/**
 * The worker thread of the data report missions.
 */
public class FNDataMissionRunner extends FNMissionRunner {
    public FNDataMissionRunner(BlockingDeque<FNDataMissions.IMission> queue) {
        super(queue, "FNDataMissionRunner");
    }

    @Override
    protected void perform(Object mission) {
        ((FNDataMissions.IMission) mission).perform();
    }
}
