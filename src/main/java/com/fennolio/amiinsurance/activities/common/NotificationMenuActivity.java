/*
 * Lists locally stored notifications read directly from SQLite, either plain or renewal, as chosen
 * by the "NOTIFICATION_TYPE" extra, where "RenewalNotification" selects renewals. Each bind method
 * clears its list and refills it from a cursor. A new adapter is then set on the shared
 * RecyclerView, and the wrapping card is shown when there are rows. Only the plain list supports
 * swipe-left delete with an undo Snackbar. The shown list is rebuilt in onRestart and whenever the
 * "NEW NOTIFICATION ARRIVE" broadcast arrives while the receiver is registered, between onResume
 * and onStop.
 */
package com.fennolio.amiinsurance.activities.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.adapter.NotificationMenuAdapter;
import com.fennolio.amiinsurance.activities.common.adapter.RenewalNotiMenuAdapter;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.Notification;
import com.fennolio.amiinsurance.model.common.RenewalNotification;
import com.fennolio.amiinsurance.model.common.RenewalPolicyDTO;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationMenuActivity extends CommonActivity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    private List<Notification> notiList;
    private List<RenewalNotification> renewalNotiList;
    private NotificationMenuAdapter notificationMenuAdapter;
    private RecyclerView activity_notification_lv_noti;
    private RelativeLayout rootviewid;
    private CardView activity_notification_cardview;
    private SQLiteDatabase database;
    /**
     * Holds the NOTIFICATION_TYPE extra. refreshList reads it to rebuild the same kind of list
     * that onCreate showed.
     */
    private String notiTye;

    /**
     * Today's date is formatted as yyyy-MM-dd, and only undeleted rows whose STARTDATE is not
     * after today are kept. A row that starts tomorrow stays hidden until tomorrow.
     */
    private void bindData() throws ParseException {
        notiList.clear();
        String qry = "SELECT * FROM Notification WHERE DATE(STARTDATE) <= Date('" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "') AND ISDELETE = '0' ORDER BY DATE(ENDDATE) DESC";  // NOT SHOW DELETED ITEM AND ORDER BY DATE BUT NOT FILTER EXPIRED
        Cursor cursor = database.rawQuery(qry, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String id = cursor.getString(cursor.getColumnIndex("ID"));
            String body = cursor.getString(cursor.getColumnIndex("BODY"));
            String title = cursor.getString(cursor.getColumnIndex("TITLE"));
            String isRead = cursor.getString(cursor.getColumnIndex("ISREAD"));
            String end = cursor.getString(cursor.getColumnIndex("ENDDATE"));

            // ENDDATE must be in yyyy-MM-dd form; any other form throws ParseException out of the
            // loop.
            Date endDate = new SimpleDateFormat("yyyy-MM-dd").parse(end);

            // An ISREAD of "0" means unread, and any other stored value counts as read.
            boolean read = !isRead.equals("0");
            notiList.add(new Notification(id, title, body, read, endDate));

            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Newest rows come first because the query orders by ID descending. Column indexes are looked
     * up once, before the row loop.
     */
    private void bindRenewalData() {
        renewalNotiList.clear();
        Gson gson = new GsonBuilder().create();
        Cursor cursor = database.query("RENEWAL_NOTIFICATION", null, null, null, null, null, "ID DESC");

        int columnIndexId = cursor.getColumnIndex("ID");
        int columnIndexPolicyNo = cursor.getColumnIndex("POLICY_NO");
        int columnIndexTitle = cursor.getColumnIndex("TITLE");
        int columnIndexBody = cursor.getColumnIndex("BODY");
        int columnIndexMmTitle = cursor.getColumnIndex("MM_TITLE");
        int columnIndexMmBody = cursor.getColumnIndex("MM_BODY");
        int columnIndexVersion = cursor.getColumnIndex("VERSION");
        int columnIndexIsRead = cursor.getColumnIndex("ISREAD");
        int columnIndexPolicyDto = cursor.getColumnIndex("POLICY_JSON");
        int columnIndexIsActive = cursor.getColumnIndex("ISACTIVE");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            // As with plain notifications, an ISREAD of "0" is unread.
            boolean isRead = !cursor.getString(columnIndexIsRead).equals("0");

            // POLICY_JSON is deserialized with Gson into a RenewalPolicyDTO. ISACTIVE counts as
            // active only when it is exactly "true".
            renewalNotiList.add(
                    new RenewalNotification(
                            cursor.getString(columnIndexId),
                            cursor.getString(columnIndexPolicyNo),
                            cursor.getString(columnIndexTitle),
                            cursor.getString(columnIndexBody),
                            cursor.getString(columnIndexMmTitle),
                            cursor.getString(columnIndexMmBody),
                            cursor.getInt(columnIndexVersion),
                            isRead,
                            gson.fromJson(cursor.getString(columnIndexPolicyDto), RenewalPolicyDTO.class),
                            cursor.getString(columnIndexIsActive).equals("true")
                    )
            );
            cursor.moveToNext();
        }
        cursor.close();
    }

    private void initializedId() {
        activity_notification_lv_noti = findViewById(R.id.lv_noti);
        rootviewid = findViewById(R.id.rootviewid);
        activity_notification_cardview = findViewById(R.id.cardview_noti);
        // One database handle is shared by both bind methods and is opened once here.
        database = getDataBase();
        notiList = new ArrayList<>();
        renewalNotiList = new ArrayList<>();
    }

    /**
     * Rebuilds whichever list is currently shown when a new notification is broadcast.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshList();
        }
    };

    private void refreshList() {
        if (notiTye != null && notiTye.equals("RenewalNotification")) {
            setRenewalNotiAdapter();
        } else {
            setNotificationAdapter();
        }
    }

    /**
     * If bindData throws, the exception is only printed, and whatever rows were bound before the
     * failure are still shown. The card is made visible only when rows exist.
     */
    private void setNotificationAdapter() {
        Log.d("MyFirebaseMsgService", "setNotificationAdapter: ");
        try {
            bindData();
            if (notiList.size() > 0) {
                activity_notification_cardview.setVisibility(View.VISIBLE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        notificationMenuAdapter = new NotificationMenuAdapter(this, notiList, localLanguage);
        activity_notification_lv_noti.setAdapter(notificationMenuAdapter);
        // Drag is disabled (0), and only a leftward swipe reaches onSwiped. Each call attaches a
        // fresh helper to the list.
        RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, NotificationMenuActivity.this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(activity_notification_lv_noti);

        setNotificationCount();
    }

    /**
     * Renewal rows get no swipe handling, so they cannot be deleted from this screen.
     */
    private void setRenewalNotiAdapter() {
        bindRenewalData();
        RenewalNotiMenuAdapter adapter = new RenewalNotiMenuAdapter(NotificationMenuActivity.this, renewalNotiList, localLanguage);
        activity_notification_lv_noti.setVisibility(View.VISIBLE);
        activity_notification_lv_noti.setAdapter(adapter);
        if (renewalNotiList.size() > 0) {
            activity_notification_cardview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After the default back handling, HomeActivity is started with a slide animation and this
     * screen is finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(NotificationMenuActivity.this, HomeActivity.class));
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_notification);
        super.onCreate(savedInstanceState);

        initializedId();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());      //Layout Manager
        activity_notification_lv_noti.setLayoutManager(mLayoutManager);
        activity_notification_lv_noti.setItemAnimator(new DefaultItemAnimator());
        activity_notification_lv_noti.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The same value is kept in notiTye so that later refreshes pick the same list type.
        notiTye = getIntent().getStringExtra("NOTIFICATION_TYPE");
        if (notiTye != null && notiTye.equals("RenewalNotification")) {
            changeMenuTitle(getString(R.string.menu_renewal_notifications));
            setRenewalNotiAdapter();
        } else {
            changeMenuTitle(getString(R.string.menu_notifications));
            setNotificationAdapter();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When returning to this screen, the count and the list are rebuilt, because the detail
        // screen may have changed read states.
        setNotificationCount();
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onStop, so broadcasts only refresh the list
        // while the screen is in the foreground.
        registerReceiver(refreshReceiver, new IntentFilter("NEW NOTIFICATION ARRIVE"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(refreshReceiver);
    }

    //NOTI onSwiped
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, final int position) {
        // Only plain-notification holders are handled. The item and its adapter position are
        // captured before removal, so UNDO can restore it at the same index. The HTML title is
        // reduced to plain text for the Snackbar message. The card is hidden once the list is
        // empty and shown again if an undo refills it.
        if (viewHolder instanceof NotificationMenuAdapter.MyViewHolder) {
            String notiTitle= Html.fromHtml(notiList.get(viewHolder.getAdapterPosition()).getTitle()).toString();
            final Notification deletedItem = notiList.get(viewHolder.getAdapterPosition());
            final int deletedIndex = viewHolder.getAdapterPosition();
            notificationMenuAdapter.removeItem(viewHolder.getAdapterPosition());
            setNotificationCount();
            Snackbar snackbar = Snackbar
                    .make(rootviewid, notiTitle + " removed from cart!", Snackbar.LENGTH_LONG);
            snackbar.setAction("UNDO", view -> {
                notificationMenuAdapter.restoreItem(deletedItem, deletedIndex);
                setNotificationCount();
                if (notiList.size() > 0) {
                    activity_notification_cardview.setVisibility(View.VISIBLE);
                }
            });
            if (notiList.size() <= 0) {
                activity_notification_cardview.setVisibility(View.GONE);
            }
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        }
    }
}
