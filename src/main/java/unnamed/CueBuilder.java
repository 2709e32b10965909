/* Bitmap subtitle state gathered from the sections of one sample. */
package unnamed;

public final class CueBuilder {
    public final int[] colors = new int[256];
    public final ByteReader bitmapData = new ByteReader();
    public int planeWidth;
    public int planeHeight;
    public int bitmapX;
    public int bitmapY;
    public int bitmapWidth;
    public int bitmapHeight;
    public boolean colorsSet;
}
