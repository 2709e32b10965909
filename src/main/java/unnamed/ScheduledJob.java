/*
 * A job run by the scheduler.
 */
package unnamed;

public abstract class ScheduledJob implements Runnable {
    public static void runJob(ScheduledJob job) {
        job.run();
    }
}
