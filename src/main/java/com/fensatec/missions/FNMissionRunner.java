package com.fensatec.missions;

import com.fensatec.common.log.FNLog;

import java.util.concurrent.BlockingDeque;

/**
 * The worker thread that takes the queued missions one by one, front first, and performs them.
 */
public class FNMissionRunner extends Thread {
    private final BlockingDeque<?> queue;

    public FNMissionRunner(BlockingDeque<FNMissions.IMission> queue) {
        this(queue, "FNMissionRunner");
    }

    protected FNMissionRunner(BlockingDeque<?> queue, String name) {
        super(name);
        this.queue = queue;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            Object mission;
            try {
                mission = queue.takeFirst();
            } catch (InterruptedException e) {
                return;
            }
            try {
                perform(mission);
            } catch (Throwable t) {
                // one failing mission must not stop the queue
                FNLog.e(getName(), t);
            }
        }
    }

    protected void perform(Object mission) {
        ((FNMissions.IMission) mission).perform();
    }
}
