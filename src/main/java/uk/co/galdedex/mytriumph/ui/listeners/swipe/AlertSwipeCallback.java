/*
 * Drives ItemTouchHelper for a list in which items drag vertically after a long press and swipe
 * out in either horizontal direction. Moves between items of the same view type and finished
 * swipes go to the MoveSwipeListener as adapter positions. During a swipe the callback moves the
 * row itself and fades it out. View holders that implement ItemSelectionListener are told when a
 * drag or swipe starts and when it is cleared, and clearView restores full opacity.
 */
package uk.co.galdedex.mytriumph.ui.listeners.swipe;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An item touch callback forwarding moves and swipes to a listener
 * and selection changes to the view holders.
 *
 */
public class AlertSwipeCallback extends ItemTouchHelper.Callback {

    private final MoveSwipeListener listener;

    public AlertSwipeCallback(MoveSwipeListener listener) {

        this.listener = listener;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);

        } else {

            // Drags and every other state use the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        // Dropping onto a different view type is refused; once types match, the move is accepted
        // and the return value of canMove is not used.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {

            return false;
        }

        listener.canMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        listener.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isItemViewSwipeEnabled() {

        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {

        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // Only active states notify the holder; returning to idle is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {

            if (viewHolder instanceof ItemSelectionListener) {
                ItemSelectionListener itemViewHolder = (ItemSelectionListener) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        super.clearView(recyclerView, viewHolder);

        // Undoes the swipe fade so that a reused view is not left transparent.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof ItemSelectionListener) {
            ItemSelectionListener itemViewHolder = (ItemSelectionListener) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
