/*
 * Connects ItemTouchHelper gestures to a CellLongClickListener: each drag step goes to
 * onCellLongPress and each finished swipe goes to onMonthChanged, with adapter positions. While a
 * row is being swiped, it paints an accent-coloured strip and a tinted delete icon in the space
 * the row uncovers. Drag and swipe both stay off until setDragEnabled and setSwipeEnabled turn
 * them on. Grid layouts allow dragging in four directions but no swiping.
 */
package com.ixterex.workit.adapter2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
import android.view.View;

import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.CellLongClickListener;
import com.ixterex.workit.callbacks.ConfirmationListener;

public class ExerciseSwipeCallback extends ItemTouchHelper.Callback {
    /**
     * Both flags default to false, so gestures are off until the setters are called.
     */
    private boolean dragEnabled;
    private boolean swipeEnabled;

    /**
     * Receives both moves and swipes.
     */
    private final CellLongClickListener itemTouchListener;
    private Drawable deleteIcon;
    private Drawable backgroundDrawable;
    private int accentColor, backgroundColor, iconTint, iconMargin;

    // dragListener receives the move and swipe events
    public ExerciseSwipeCallback(CellLongClickListener dragListener, Context context) {
        this.itemTouchListener = dragListener;

        // Set resources for different themes
        TypedValue tv = new TypedValue();
        // The order of this array fixes indexes 0 to 2 read below.
        int attrs[] = {R.attr.colorAccent, android.R.attr.colorBackground,
                R.attr.fabTextColor};
        TypedArray a = context.obtainStyledAttributes(tv.data, attrs);
        accentColor = a.getColor(0, -1);
        backgroundColor = a.getColor(1, -1);
        iconTint = a.getColor(2, -1);
        a.recycle();

        // Built once and given new bounds on every swipe frame.
        backgroundDrawable = new ColorDrawable(accentColor);

        //icon for delete
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_remove);
        // SRC_ATOP paints iconTint over only the icon's opaque pixels, which keeps its shape.
        deleteIcon.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP);

        iconMargin = (int) context.getResources().getDimension(R.dimen.ic_clear_margin);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                          RecyclerView.ViewHolder viewHolder) {
        // Grid: drag in all directions; list: drag up/down and swipe sideways
        int dragFlags = 0;
        int swipeFlags = 0;

        // GridLayoutManager is a subclass of LinearLayoutManager, so the grid test must stay the
        // one that is checked first.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            // workout list
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // START and END are layout-relative, so swiping also works in right-to-left layouts.
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                        RecyclerView.ViewHolder source,
                        RecyclerView.ViewHolder target) {

        // Rows of different view types never swap; returning false leaves the dragged row where it
        // is.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Notify the adapter of the move
        itemTouchListener.onCellLongPress(source.getAdapterPosition(), target.getAdapterPosition());

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // Notify the adapter of the dismissal
        itemTouchListener.onMonthChanged(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Draw background and delete icon while swiping
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            // Returns before super.onChildDraw, so a row that has lost its position is neither
            // painted nor moved in this frame.
            if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return; // No adapter position
            // dX is negative for a left swipe, so the background grows from the right edge by the
            // distance swiped; a right swipe grows it from the left edge.
            backgroundDrawable.setBounds(dX < 0 ? itemView.getRight() + (int) dX : itemView.getLeft(), itemView.getTop(),
                    dX < 0 ? itemView.getRight() : itemView.getLeft() + (int) dX, itemView.getBottom());
            backgroundDrawable.draw(c);

            int itemHeight = itemView.getBottom() - itemView.getTop();

            int intrinsicWidth = deleteIcon.getIntrinsicWidth();
            int intrinsicHeight = deleteIcon.getIntrinsicWidth();
            // The icon sits at the edge the row moves away from.
            int right = dX < 0 ? itemView.getRight() - iconMargin : itemView.getLeft() + iconMargin + intrinsicWidth;
            int left = right - intrinsicWidth;
            // Centres the icon vertically within the row.
            int top = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
            int bottom = top + intrinsicHeight;
            deleteIcon.setBounds(left, top, right, bottom);

            deleteIcon.draw(c);

        }
        // super translates the row by dX; it draws after the background, so the row covers the
        // strip except where it has moved away.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any state other than idle means a drag or swipe has started on this holder; clearView
        // calls onDismiss when the gesture ends.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ConfirmationListener) {
                ConfirmationListener listener = (ConfirmationListener) viewHolder;
                listener.onConfirm();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores full opacity so a view recycled after a gesture is not drawn faded.
        viewHolder.itemView.setAlpha(1);
        if (viewHolder instanceof ConfirmationListener) {
            ConfirmationListener listener = (ConfirmationListener) viewHolder;
            listener.onDismiss();
        }
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }
}
