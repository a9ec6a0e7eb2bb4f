// Stand-in for the Facebook SDK's ShareDialog: posts nothing anywhere; show() opens a plain dialog
// with the photo that would be shared and says that Facebook sharing is not available here.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageView;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private final Activity activity;

    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(ShareContent content, Mode mode) {
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(((SharePhotoContent) content).getPhotos().get(0).getBitmap());
        new AlertDialog.Builder(activity)
                .setTitle("Share to Facebook")
                .setMessage("Facebook sharing is not available in this build; nothing was posted.")
                .setView(image)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
