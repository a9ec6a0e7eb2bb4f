/*
 * Stand-in for android-image-cropper's CropImageActivity, with no crop UI: it asks for an image
 * (ACTION_GET_CONTENT, image/*), crops the centred largest region of the requested aspect ratio
 * (the whole image when the ratio is not fixed), scales it to the requested size, saves it as a
 * JPEG in the cache dir and returns its uri with RESULT_OK, or the error with result code 204.
 * A cancelled pick returns RESULT_CANCELED.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CharSequence title = getIntent().getCharSequenceExtra(CropImage.EXTRA_TITLE);
        if (title != null)
            setTitle(title);
        // The library offers a chooser that includes camera sources when no image is given; this
        // stub asks only for ACTION_GET_CONTENT.
        if (savedInstanceState == null)
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                    PICK_IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST_CODE)
            return;
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                Uri uri = Uri.fromFile(save(crop(decode(data.getData()))));
                setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_URI, uri));
            } catch (Exception e) {
                setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                        new Intent().putExtra(CropImage.EXTRA_ERROR, e));
            }
        }
        finish();
    }

    private Bitmap decode(Uri uri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null)
                throw new IOException("Cannot decode image " + uri);
            return bitmap;
        }
    }

    private Bitmap crop(Bitmap bitmap) {
        Intent intent = getIntent();
        int aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
        int aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false) && aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX)
                width = height * aspectX / aspectY;
            else
                height = width * aspectY / aspectX;
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
        }
        int reqWidth = intent.getIntExtra(CropImage.EXTRA_WIDTH, 0);
        int reqHeight = intent.getIntExtra(CropImage.EXTRA_HEIGHT, 0);
        // Unlike the library, whose two-argument setRequestedSize resizes inside the box and keeps
        // the aspect ratio, this stub scales to exactly reqWidth by reqHeight, so a mismatched
        // ratio stretches the image and a smaller source is enlarged.
        if (reqWidth > 0 && reqHeight > 0)
            bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        return bitmap;
    }

    private File save(Bitmap bitmap) throws IOException {
        File file = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
