/*
 * Binds a list of Routine objects to program cards in a RecyclerView and passes taps on a card
 * back through listeners given to the constructor. The adapter keeps the caller's list reference
 * rather than a copy, so its row removals and drag swaps change that same list. The listeners are
 * held in static fields so the static ProgramViewHolder can call them. Building another adapter
 * therefore replaces the listeners used by every existing holder. Drag reordering and row removal
 * arrive through the CellLongClickListener methods, which edit the list and then send the matching
 * RecyclerView notification.
 */
package com.ixterex.workit.touch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.CellLongClickListener;
import com.ixterex.workit.callbacks.ConfirmationListener;
import com.ixterex.workit.callbacks.ItemActionListener;
import com.ixterex.workit.callbacks.ItemClickListener;
import com.ixterex.workit.callbacks.ItemLongClickListener;
import com.ixterex.workit.callbacks.Tagged;
import com.ixterex.workit.model.Routine;

import java.util.Collections;
import java.util.List;

public class ProgramAdapter extends RecyclerView.Adapter
        implements CellLongClickListener {
  private List<Routine> programs;
  /**
   * Static and assigned from the constructor; the most recently built adapter's listeners serve
   * every holder.
   */
  private static ItemClickListener clickListener;
  private static ItemActionListener menuListener;
  private static ItemLongClickListener defaultListener;
  private final Tagged itemTouchListener;
  private Context context;


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Every holder comes from createProgramViewHolder, so the cast to ProgramViewHolder holds.
    bindViewHolder((ProgramViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createProgramViewHolder(parent, viewType);
  }

  /**
   * Only stores the reference; the caller must call a notify method afterwards for the rows to
   * redraw.
   */
  public void setPrograms(List<Routine> routines) {
    this.programs = routines;
  }

  public ProgramAdapter(Context context, Tagged itemTouchListener, ItemClickListener clickListener, ItemActionListener menuListener,
                        ItemLongClickListener defaultListener) {
    this.itemTouchListener = itemTouchListener;
    this.clickListener = clickListener;
    this.menuListener = menuListener;
    this.defaultListener = defaultListener;
    this.context = context;

  }

  public ProgramViewHolder createProgramViewHolder(ViewGroup parent,
                                            int viewType) {
    View itemView = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.card_program, parent, false);

    return new ProgramViewHolder(itemView);
  }

  /**
   * Holders are recycled, so both branches set the star, the button text, and the clickable and
   * enabled states. Without this, a reused row could keep the star or the disabled button from the
   * program it showed before. For example, an active program shows the star and a disabled "*
   * Default Program *" button.
   */
  public void bindViewHolder(ProgramViewHolder pvh, int position) {
    pvh.nameView.setText(programs.get(position).getName());
    pvh.descriptionView.setText(programs.get(position).getDescription());
    pvh.defaultButton.setEnabled(true);
    pvh.defaultButton.setClickable(true);
    if (programs.get(position).isActive()) {
      pvh.defaultIcon.setImageResource(R.drawable.star_48); //star image
      pvh.defaultIcon.setVisibility(View.VISIBLE);
      pvh.defaultButton.setText("* Default Program *");
      pvh.defaultButton.setClickable(false);
      pvh.defaultButton.setEnabled(false);
    } else {
      pvh.defaultIcon.setVisibility(View.INVISIBLE);
      pvh.defaultButton.setText("Select as Default");
      pvh.defaultButton.setClickable(true);
      pvh.defaultButton.setEnabled(true);
    }
  }


  @Override
  public void onMonthChanged(int position) {
    // Removes the row from the shared list before notifying, so the item count matches the
    // animation; the position must be a valid index.
    programs.remove(position);
    notifyItemRemoved(position);
  }

  @Override
  public boolean onCellLongPress(int fromPosition, int toPosition) {
    // Dragging swaps neighbours one step at a time; the fragment later saves the new order when
    // onPause() runs.
    Collections.swap(programs, fromPosition, toPosition);
    notifyItemMoved(fromPosition, toPosition);
    return true;
  }

  @Override
  public int getItemCount() {
    // Before setPrograms is first called, the list is null and the adapter reports zero rows.
    return programs != null ? programs.size() : 0;
  }

  /**
   * A tap on the card goes to clickListener, the options button goes to menuListener, and the
   * default button goes to defaultListener; each receives the holder's current adapter position.
   */
  public static class ProgramViewHolder extends RecyclerView.ViewHolder
          implements View.OnClickListener, ConfirmationListener {
    protected TextView nameView;
    protected TextView descriptionView;
    protected Button optionsButton;
    protected ImageButton defaultIcon;
    protected Button defaultButton;

    public ProgramViewHolder(View itemView) {
      super(itemView);

      nameView = (TextView) itemView.findViewById(R.id.name);
      descriptionView = (TextView) itemView.findViewById(R.id.description);
      optionsButton = (Button) itemView.findViewById(R.id.options);
      defaultIcon = (ImageButton) itemView.findViewById(R.id.default_program);
      defaultButton = (Button) itemView.findViewById(R.id.defaultButton);


      // The holder is the click listener for the whole card; the two buttons register their own
      // listeners below.
      itemView.setOnClickListener(this);

      optionsButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // getAdapterPosition() is the holder's adapter position, read at click time so it reflects any moves
          // since binding.
          menuListener.onItemAction(v, getAdapterPosition());

        }
      });
      defaultButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The default button reports through the long-click listener's method even though it
          // fires on an ordinary tap.
          defaultListener.onItemLongClick(v, getAdapterPosition());
        }
      });

    }


    @Override
    public void onClick(View v) {
      clickListener.onItemClick(v, getAdapterPosition());
    }

    /**
     * The ConfirmationListener callbacks are empty, so confirming or dismissing through this
     * holder has no effect.
     */
    @Override
    public void onDismiss() {

    }

    @Override
    public void onConfirm() {

    }
  }
}
