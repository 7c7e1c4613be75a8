package com.ixterex.workit.touch;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.ixterex.workit.callbacks.CellLongClickListener;
import com.ixterex.workit.callbacks.ConfirmationListener;

/**
 * Drag and drop for the program cards: a long press lifts a card and moving it up or down swaps
 * it with its neighbours through the listener; ProgramFragment saves the order in onPause().
 * Swiping stays off, because a swiped program would only leave the list, not the database.
 */
public class SwipeDragCallback extends ItemTouchHelper.Callback {
  private final CellLongClickListener itemTouchListener;

  public SwipeDragCallback(CellLongClickListener itemTouchListener) {
    this.itemTouchListener = itemTouchListener;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return true;
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return false;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // Cards move only up and down. The swipe flags are 0, which agrees with
    // isItemViewSwipeEnabled() returning false.
    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                        RecyclerView.ViewHolder target) {
    // The listener decides whether the move happened. Returning true tells ItemTouchHelper the
    // swap is done, so the drag can go on from the new position.
    return itemTouchListener.onCellLongPress(source.getAdapterPosition(), target.getAdapterPosition());
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    itemTouchListener.onMonthChanged(viewHolder.getAdapterPosition());
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // viewHolder is null when the state goes back to idle, and instanceof is false for null. The
    // end of a drag is handled in clearView instead.
    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ConfirmationListener) {
      ((ConfirmationListener) viewHolder).onConfirm();
    }
    super.onSelectedChanged(viewHolder, actionState);
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // super runs first so it resets the view the drag moved before the holder is told the drag has
    // ended.
    super.clearView(recyclerView, viewHolder);
    if (viewHolder instanceof ConfirmationListener) {
      ((ConfirmationListener) viewHolder).onDismiss();
    }
  }
}
