/*
 * Adapts a list of ItemData_get_all_result_history records into quiz-history rows for a
 * RecyclerView. onCreateViewHolder inflates r_row_layout_quize_history, and the holder looks up
 * each row's views once. onBindViewHolder then fills those views from the record at the given
 * position: Get_Fld2, Get_Fld4 and Get_Fld3 become the name, date and result text, and Get_Fld1 is
 * the photo URL handed to Picasso. A row click only stores its position in the static
 * positions_of_item, where other code can read it.
 */
package dev.edu.mohammed.medical.RecycleView.all_result_history;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dev.edu.mohammed.medical.ItemData.Get.ItemData_get_all_result_history;
import dev.edu.mohammed.medical.R;

import java.util.ArrayList;

public class recycle_all_quize_history extends RecyclerView.Adapter<recycle_all_quize_history.RecyclerviewHolder>{

    public Context context;
    /**
     * This is the caller's own list, and getItemCount and every bind read it directly, so it must
     * not be null, and changes to it appear only after a notify call on this adapter.
     */
    private ArrayList<ItemData_get_all_result_history> itemDatas;
    /**
     * Static, so one value is shared by every instance of this adapter; it holds the position of
     * the last clicked row and is 0 before any click.
     */
    public static int positions_of_item;

    private int lastPosition = -1;

    //Constructor..
    public recycle_all_quize_history(Context context, ArrayList<ItemData_get_all_result_history> itemDatas) {
        this.context = context;
        this.itemDatas = itemDatas;
    }

    @NonNull
    @Override
    public RecyclerviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params and leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_row_layout_quize_history, parent, false);

        return new RecyclerviewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerviewHolder holder, final int position) {

        // If any step in this block throws, the later fields keep what the holder showed at its
        // previous bind, but the click listener after the block is still set.
        try {

            //Hide the top line of the first row
            if(position==0)
            {
                // White for position 0 only; other rows get the layout's gray back, so a recycled
                // holder that once showed the first row does not keep it white.
                holder.txt_line_top.setBackgroundColor(context.getResources().getColor(R.color.White));
            }else {
                holder.txt_line_top.setBackgroundColor(context.getResources().getColor(R.color.Gray));
            }


            holder.txt_row_all_department_history_name.setText(itemDatas.get(position).Get_Fld2());

            holder.txt_row_all_department_history_date.setText(itemDatas.get(position).Get_Fld4());

            holder.txt_row_all_department_history_result.setText(itemDatas.get(position).Get_Fld3());

            // Load the department photo
            Picasso.with(context)
                    .load(itemDatas.get(position).Get_Fld1())
                    .placeholder(R.drawable.com_facebook_profile_picture_blank_portrait)
                    .resize(150,150)
                    .centerCrop()
                    .into(holder.department_photo);

        }catch (Exception e)
        {
        }

        // The listener is replaced on every bind and keeps the position of this bind, so a click
        // on the third row sets positions_of_item to 2.
        holder.main_row_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positions_of_item = position;
            }
        });
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerviewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    //Count of all Object
    @Override
    public int getItemCount() {
        return itemDatas.size();
    }

    //View Object
    public static class RecyclerviewHolder extends RecyclerView.ViewHolder{
        TextView txt_line_top, txt_line_bottom;
        TextView txt_row_all_department_history_name, txt_row_all_department_history_result, txt_row_all_department_history_date;
        ImageView department_photo;
        ConstraintLayout main_row_constraint;
        /**
         * Each view is found once per inflated row, so rebinding a recycled holder does no further
         * lookups.
         */
        public RecyclerviewHolder(View itemView) {
            super(itemView);
            main_row_constraint = itemView.findViewById(R.id.main_row_constraint);
            txt_line_top = itemView.findViewById(R.id.txt_line_top);
            txt_line_bottom = itemView.findViewById(R.id.txt_line_bottom);

            txt_row_all_department_history_result = itemView.findViewById(R.id.txt_row_all_department_history_result);
            txt_row_all_department_history_date = itemView.findViewById(R.id.txt_row_all_department_history_date);
            txt_row_all_department_history_name = itemView.findViewById(R.id.txt_row_all_department_history_name);
            department_photo = itemView.findViewById(R.id.department_photo);
        }
    }
}
