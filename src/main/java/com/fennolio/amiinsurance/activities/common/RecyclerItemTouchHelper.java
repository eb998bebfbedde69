/*
 * Connects ItemTouchHelper swipe gestures on a RecyclerView to a listener, passing the swiped
 * holder, direction and adapter position. Selection, drawing and clearing move only the foreground
 * layout of each row, so whatever lies behind it is uncovered while the row is swiped. Every
 * drawing hook casts the holder to NotificationMenuAdapter.MyViewHolder, so the helper works only
 * with that adapter's rows.
 */
package com.fennolio.amiinsurance.activities.common;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.adapter.NotificationMenuAdapter;

/**
 * Custom itemtouch helper class to swipe recycler view item
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    /**
     * Receives every completed swipe; the constructor stores it and no null check is made.
     */
    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Passes the flags through unchanged, so start and end directions follow the layout
        // direction.
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Reports every drag move as accepted without changing the adapter.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the holder is no longer
        // bound.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when the selection ends, so only a real selection
        // is forwarded.
        if (viewHolder != null) {
            RelativeLayout foregroundView = ((NotificationMenuAdapter.MyViewHolder) viewHolder).getViewForeground();
            getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foregroundView = ((NotificationMenuAdapter.MyViewHolder) viewHolder).getViewForeground();
        // Draws the foreground only, shifted by dX and dY, above the other items.
        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RelativeLayout foregroundView = ((NotificationMenuAdapter.MyViewHolder) viewHolder).getViewForeground();
        // Resets the foreground's translation once the swipe or animation ends.
        getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foregroundView = ((NotificationMenuAdapter.MyViewHolder) viewHolder).getViewForeground();
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
