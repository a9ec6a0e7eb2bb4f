/*
 * Stand-in for android-image-cropper's CropImageView: only the two option enums its callers
 * pass to CropImage.ActivityBuilder. There is no crop view.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }

    public enum CropShape {
        RECTANGLE
    }
}
