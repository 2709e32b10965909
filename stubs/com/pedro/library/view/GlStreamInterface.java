/* Stand-in for RootEncoder's GlStreamInterface (GL renderer): keeps size and orientation. */
package com.pedro.library.view;

public class GlStreamInterface {
    public int previewWidth, previewHeight, rotation;
    public boolean portrait;

    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setOrientation(int rotation, boolean isPortrait) {
        this.rotation = rotation;
        portrait = isPortrait;
    }
}
