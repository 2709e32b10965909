/*
 * Binary-search seek estimate: interpolates a target between a floor and a ceiling (time, position).
 */
package unnamed;

public final class SeekOperation {
    private SeekOperation() {
    }

    public static long nextSearchPosition(long targetTime, long floorTime, long ceilingTime, long floorPosition, long ceilingPosition, long bytesPerFrame) {
        if (floorPosition + 1 >= ceilingPosition || floorTime + 1 >= ceilingTime) {
            return floorPosition;
        }
        float rate = (float) (ceilingPosition - floorPosition) / (float) (ceilingTime - floorTime);
        long skip = (long) ((float) (targetTime - floorTime) * rate);
        // One frame back and 5 % of the skip, so the search starts a little before the target.
        long estimate = floorPosition + skip - bytesPerFrame - skip / 20;
        return Math.min(Math.max(estimate, floorPosition), ceilingPosition - 1);
    }
}
