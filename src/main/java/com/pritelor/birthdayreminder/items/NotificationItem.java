/*
 * Turns one stored notification row into a FastAdapter list item. The Cursor constructor copies
 * the image, title, body and type columns and rewrites the stored millisecond time as readable
 * text. The holder sets the item on the generated binding and loads an image over a first-letter
 * placeholder. On unbind it clears three text views.
 */
package com.pritelor.birthdayreminder.items;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.databinding.NotificationItemBinding;
import com.pritelor.birthdayreminder.textdrawable.ColorGenerator;
import com.pritelor.birthdayreminder.textdrawable.TextDrawable;
import com.pritelor.birthdayreminder.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationItem extends AbstractItem {

    public long notificationId;
    public String imageUrl;
    public String body;
    public String time;
    public String title;
    public String type;
    /**
     * Created per item and used only in the constructor; field initializers run before the
     * constructor body, so it is ready there. The pattern gives an abbreviated month, day and
     * year, then 12-hour time with an AM/PM marker.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a");

    public NotificationItem(Cursor data) {
        notificationId = data.getLong(data.getColumnIndex("_id"));
        imageUrl = data.getString(data.getColumnIndex("notification_image"));
        title = data.getString(data.getColumnIndex("notification_title"));
        body = data.getString(data.getColumnIndex("notification_body"));
        time = data.getString(data.getColumnIndex("notification_time"));
        // The column holds epoch milliseconds as text. Long.parseLong throws if it is null or not
        // a number, and the raw string is replaced by the one formatted in the device's default
        // time zone.
        time = dateFormat.format(new Date(Long.parseLong(time)));
        type = data.getString(data.getColumnIndex("notification_type"));
    }

    public NotificationHolder createViewHolder(View view) {
        return new NotificationHolder(view);
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.single_notification;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createViewHolder(view);
    }

    protected static class NotificationHolder extends FastAdapter.ViewHolder<NotificationItem> {

        NotificationItemBinding binding;

        public NotificationHolder(View itemView) {
            super(itemView);
            binding = NotificationItemBinding.bind(itemView);
        }

        @Override
        public void bindView(NotificationItem item, List<Object> list) {
            binding.setItem(item);
            // title must be non-null and non-empty, since its first character fills the
            // placeholder and the whole string picks its color; type must likewise be non-null for
            // the equals check below.
            TextDrawable letter = TextDrawable.builder().beginConfig().width(100).height(100).endConfig().build("" + item.title.charAt(0), ColorGenerator.DEFAULT.getColor(item.title));
            // Type "5" notifications show the app icon instead of their image
            GlideUtils.with(binding.notificationImage)
                    .load(item.type.equals("5") ? R.mipmap.ic_launcher_round : item.imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(letter)
                    .into(binding.notificationImage);
        }

        @Override
        public void unbindView(NotificationItem item) {
            binding.titleText.setText(null);
            binding.subtitleText.setText(null);
            binding.detailText.setText(null);
        }
    }
}
