/*
 * Lists notification records in a RecyclerView, styles each row as read or unread, and keeps the
 * read and delete flags of the Notification table in step with what the user does.
 * onBindViewHolder chooses icon, tag, colors and background from the record. A tap opens
 * NotificationDetailActivity with the record and marks the row read in memory, and also in the
 * database if it was shown unread. removeItem and restoreItem set a record's delete flag in the
 * table and remove it from the list or put it back, with the matching change notice to the
 * RecyclerView.
 */
package com.fennolio.amiinsurance.activities.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Html;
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
import com.fennolio.amiinsurance.model.common.Notification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationMenuAdapter extends RecyclerView.Adapter<NotificationMenuAdapter.MyViewHolder> {

    private Context mContext;
    private List<Notification> notificationList;
    /**
     * Static, so every adapter instance uses the handle opened by the most recently constructed
     * one.
     */
    private static SQLiteDatabase database ;

    /**
     * Holds one row's views and handles its tap; the foreground and background layouts are exposed
     * through getters for code outside the adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txt_noti;
        private TextView txt_noti_body;
        private ImageView img_noti;

        private RelativeLayout view_background;
        private RelativeLayout viewForeground;
        private final ColorStateList readTextColors;

        MyViewHolder(View view) {
            super(view);
            txt_noti = view.findViewById(R.id.txt_noti);
            img_noti = view.findViewById(R.id.img_noti);
            view_background = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);

            txt_noti_body = view.findViewById(R.id.txt_noti_body);
            // Saved before any bind changes the title color, so a read row gets the layout's own
            // colors back after being recycled from an unread row, which was set to black.
            readTextColors = txt_noti.getTextColors();
            view.setOnClickListener(this);
        }

        public RelativeLayout getViewForeground() {
            return viewForeground;
        }

        public RelativeLayout getView_background() {
            return view_background;
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so items removed or restored since binding are
            // accounted for; a row on its way out has none.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // This is the object held in the list, so setRead below changes the adapter's data and
            // a later rebind shows the row as read.
            Notification notification = notificationList.get(getAdapterPosition());
            Intent intent = new Intent(mContext.getApplicationContext(), NotificationDetailActivity.class);
            intent.putExtra("NOTIFICATION", notificationList.get(getAdapterPosition()));
            intent.putExtra("ACTIVITY_NAME", NotificationMenuActivity.class.getName());
            mContext.startActivity(intent);
            ((Activity)mContext).overridePendingTransition(R.anim.fadein, R.anim.fadeout);

            // The tag holds the icon resource id set in onBindViewHolder. The database is written
            // only when the row was shown unread; the notice, tag, icon and background are marked
            // read either way, so a rebind keeps the row read.
            if ((Integer) img_noti.getTag() == R.drawable.noti_unread)
                updateStatus(notification.getId());

            notification.setRead(true);
            img_noti.setTag(R.drawable.noti_read);
            img_noti.setImageResource(R.drawable.noti_read);
            viewForeground.setBackgroundColor(mContext.getResources().getColor(R.color.gray_noti));
        }
    }

    /**
     * mContext must be an Activity, since onClick casts it to apply a transition.
     */
    public NotificationMenuAdapter(Context context, List<Notification> notificationList,String localLanguage) {
        this.mContext = context;
        this.notificationList = notificationList;
        // Opens the database through CommonDatabase and overwrites the shared static handle.
        database = new CommonDatabase(mContext).getDataBase();
    }

    /**
     * delete_status is bound as given: removeItem passes "1" and restoreItem passes "0". The
     * update runs in its own transaction, committed because setTransactionSuccessful is called
     * before endTransaction.
     */
    private void updateDeleteStatus(String id, String delete_status ) {
        String mySql = "UPDATE Notification SET ISDELETE = ? WHERE ID = ?";
        database.beginTransaction();
        database.execSQL(mySql, new Object[]{delete_status, id});
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    private void updateStatus(String id) {
        // Stores the text "1", the same form used for ISDELETE; only the id is bound as a
        // parameter.
        String mySql = "UPDATE Notification SET ISREAD = \"1\" WHERE ID = ?";
        database.beginTransaction();
        database.execSQL(mySql, new Object[]{id});
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // position indexes notificationList directly, so the list must change only through
        // removeItem and restoreItem, or be followed by a matching notify call.
        final Notification notification = notificationList.get(position);
        holder.txt_noti.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
        holder.txt_noti.setText(Html.fromHtml(notification.getTitle()));
        holder.txt_noti_body.setText(Html.fromHtml(notification.getBody()));
        holder.txt_noti_body.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
        // Must be non-null, since it is compared with today below.
        Date endDate = notification.getEndDate();

        // Formatting now as a date and parsing it back gives today's midnight in the default time
        // zone; if parsing fails, currentDate keeps the current instant.
        String currentDateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Date currentDate = new Date();
        try {
            currentDate = new SimpleDateFormat("yyyy-MM-dd").parse(currentDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both branches set icon, tag, background and title color, so a recycled holder shows
        // nothing left from its previous row. The tag records the icon id for onClick to read.
        if (notification.isRead()) {
            holder.img_noti.setImageResource(R.drawable.noti_read);
            holder.img_noti.setTag(R.drawable.noti_read);
            holder.viewForeground.setBackgroundColor(mContext.getResources().getColor(R.color.gray_noti));
            holder.txt_noti.setTextColor(holder.readTextColors);
        } else {
            holder.img_noti.setImageResource(R.drawable.noti_unread);
            holder.img_noti.setTag(R.drawable.noti_unread);
            holder.viewForeground.setBackgroundColor(mContext.getResources().getColor(R.color.gray_trans_noti));
            holder.txt_noti.setTextColor(Color.BLACK);
        }

        // An end date before today's midnight gets the read background even on an unread row,
        // whose icon and title color stay unread. For example, an end time of 08:00 today is not
        // before midnight today, so the row keeps its color; any time yesterday grays it.
        if (endDate.compareTo(currentDate) < 0) {
            holder.viewForeground.setBackgroundColor(mContext.getResources().getColor(R.color.gray_noti));
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_menu, parent, false);

        // create ViewHolder
        MyViewHolder viewHolder = new MyViewHolder(itemLayoutView);
        return viewHolder;
    }

    /**
     * Marks the record deleted in the table, removes it from the list, then notifies; the notice
     * must follow the list change so the item count RecyclerView reads already matches. position
     * must be a valid index.
     */
    public void removeItem(int position) {
        Notification notification = notificationList.get(position);
        updateDeleteStatus(notification.getId(),"1");
        notificationList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Reverses removeItem: clears the delete flag and puts the record back at position, which must
     * be between 0 and the list size. Passing the removed record with its old index brings the row
     * back where it was.
     */
    public void restoreItem(Notification notification, int position) {
        updateDeleteStatus(notification.getId(),"0");
        notificationList.add(position, notification);
        notifyItemInserted(position);
    }
}
