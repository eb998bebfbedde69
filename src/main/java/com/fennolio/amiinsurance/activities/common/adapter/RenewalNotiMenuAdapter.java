/*
 * Shows renewal notifications in a list, styles each row as read or unread, and on a tap opens the
 * detail screen and marks the row as read in the local SQLite table. onBindViewHolder picks the
 * Myanmar title and body fields when the language is "my" and the English fields otherwise, and
 * strips tag markup from the body. The icon's tag carries the read state from binding to the click
 * handler, so onClick only writes to the database for rows that were bound as unread. The database
 * handle is a static field shared by every instance of the adapter, and each constructor call
 * replaces it.
 */
package com.fennolio.amiinsurance.activities.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.NotificationDetailActivity;
import com.fennolio.amiinsurance.activities.common.NotificationMenuActivity;
import com.fennolio.amiinsurance.common.Database.CommonDatabase;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.RenewalNotification;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.List;

public class RenewalNotiMenuAdapter extends RecyclerView.Adapter<RenewalNotiMenuAdapter.MyViewHolder> {
    private Context mContext;
    private List<RenewalNotification> notificationList;
    /**
     * Static, so all adapter instances share one handle; the most recently constructed adapter's
     * database is the one every instance writes through.
     */
    private static SQLiteDatabase database;
    private String localLanguage;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        ImageView notiIcon;
        TextView bodyText;
        RelativeLayout foregroundLayout;
        /**
         * Taken from the freshly inflated title before any bind changes its colour, so the read
         * branch of onBindViewHolder can restore the layout's own colours on a recycled holder.
         */
        final ColorStateList readTextColors;

        MyViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.txt_noti);
            notiIcon = itemView.findViewById(R.id.img_noti);
            RelativeLayout backgroundLayout = itemView.findViewById(R.id.view_background);
            foregroundLayout = itemView.findViewById(R.id.view_foreground);
            bodyText = itemView.findViewById(R.id.txt_noti_body);
            readTextColors = titleText.getTextColors();

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The position is read again for the extra below, so both refer to the same row only
            // while the list is unchanged; a row on its way out has none.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            RenewalNotification renewalNotification = notificationList.get(getAdapterPosition());

            // The Activity cast below means mContext must be an Activity, not an application or
            // other plain context.
            Intent intent = new Intent(mContext.getApplicationContext(), NotificationDetailActivity.class);
            intent.putExtra("NOTIFICATION", notificationList.get(getAdapterPosition()));
            intent.putExtra("ACTIVITY_NAME", NotificationMenuActivity.class.getName());
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);

            // Only unread notifications need to be marked as read in the database
            if ((Integer) notiIcon.getTag() == R.drawable.noti_unread) {
                updateStatus(renewalNotification.getId());
            }

            // Shows the row as read at once, and keeps it read on a rebind.
            renewalNotification.setRead(true);
            notiIcon.setTag(R.drawable.noti_read);
            notiIcon.setImageResource(R.drawable.noti_read);

            // Only the background is switched to the read colour here; the title colour keeps its
            // bound value until the next bind.
            foregroundLayout.setBackgroundColor(mContext.getResources().getColor(R.color.gray_noti));


        }
    }

    public RenewalNotiMenuAdapter(Context mContext, List<RenewalNotification> notificationList, String localLanguage) {
        this.mContext = mContext;
        this.notificationList = notificationList;
        this.localLanguage = localLanguage;
        database = new CommonDatabase(mContext).getDataBase();
    }

    /**
     * Sets ISREAD to "1" on the row whose ID matches, passing the id as a bound argument rather
     * than joining it into the SQL. If no row matches, nothing changes. Because
     * setTransactionSuccessful runs before endTransaction, the update is committed.
     */
    private void updateStatus(String RN_ID) {
        String sql = "UPDATE RENEWAL_NOTIFICATION SET ISREAD = \"1\" WHERE ID = ?";
        database.beginTransaction();
        database.execSQL(sql, new Object[]{RN_ID});
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /******************************************************
     * METHODS
     ********************************************************/

    @Override
    @NonNull
    public RenewalNotiMenuAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification_menu, parent, false);
        return new RenewalNotiMenuAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RenewalNotiMenuAdapter.MyViewHolder holder, int position) {
        final RenewalNotification notification = notificationList.get(position);

        // localLanguage must not be null. "my" selects the Myanmar fields, which go through
        // CustomeUtil.decodeUrl before display, and any other value selects the plain English
        // fields.
        if (localLanguage.equals("my")) {
            holder.titleText.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            holder.bodyText.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            holder.titleText.setText(CustomeUtil.decodeUrl(notification.getMmTitle()));
            // The non-greedy pattern removes each "<...>" run separately, so "<b>Due</b> soon"
            // becomes "Due soon" rather than losing everything between the first "<" and the last
            // ">".
            holder.bodyText.setText(CustomeUtil.decodeUrl(notification.getMmBody()).replaceAll("\\<.*?\\>", ""));
        } else {
            holder.titleText.setTypeface(MyApplication.typefaceManager.getFutult());
            holder.bodyText.setTypeface(MyApplication.typefaceManager.getFutult());
            holder.titleText.setText(notification.getTitle());
            holder.bodyText.setText(notification.getBody().replaceAll("\\<.*?\\>", ""));
        }
        holder.titleText.setTypeface(MyApplication.typefaceManager.getZawgyiOne());

        // Only rows that are both unread and active get the unread look. Both branches set the
        // tag, background and title colour, so a recycled holder never keeps the look of its last
        // row, and onClick reads this tag to decide whether to update the database.
        if (!notification.isRead() && notification.isActive()) {
            holder.notiIcon.setImageResource(R.drawable.noti_unread);
            holder.notiIcon.setTag(R.drawable.noti_unread);
            holder.foregroundLayout.setBackgroundColor(mContext.getResources().getColor(R.color.gray_trans_noti));
            holder.titleText.setTextColor(Color.BLACK);

        } else {
            holder.notiIcon.setImageResource(R.drawable.noti_read);
            holder.notiIcon.setTag(R.drawable.noti_read);
            holder.foregroundLayout.setBackgroundColor(mContext.getResources().getColor(R.color.gray_noti));
            holder.titleText.setTextColor(holder.readTextColors);
        }

    }

    @Override
    public int getItemCount() {
        // The count comes from the shared list, so items added to or removed from that list appear
        // only after the adapter is notified.
        return notificationList.size();
    }
}
