/*
 * Lists top-scoring accounts as ranked rows in a RecyclerView. onBindViewHolder fills each row
 * from an ItemData_get_top_scores record: Get_Fld2 is the account name, Get_Fld3 the score and
 * Get_Fld1 the image URL for Picasso. It numbers the rows from 1, highlights the first row, and
 * plays a slide animation whose direction depends on whether the bound position is higher or lower
 * than the last one. The only state carried between binds is lastPosition, which picks that
 * direction, and the static positions_of_item, which a click sets.
 */
package dev.edu.mohammed.medical.RecycleView.top_scores;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dev.edu.mohammed.medical.ItemData.Get.ItemData_get_top_scores;
import dev.edu.mohammed.medical.R;

import java.util.ArrayList;

public class recycle_get_top_scores extends RecyclerView.Adapter<recycle_get_top_scores.RecyclerviewHolder>{

    public Context context;
    private ArrayList<ItemData_get_top_scores> itemDatas;
    public static int positions_of_item;

    /**
     * Position of the row bound most recently; starting at -1 makes the first bind, position 0,
     * count as moving down the list.
     */
    private int lastPosition = -1;

    //Constructor..
    public recycle_get_top_scores(Context context, ArrayList<ItemData_get_top_scores> itemDatas) {
        this.context = context;
        this.itemDatas = itemDatas;
    }

    @NonNull
    @Override
    public RecyclerviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_row_layout_all_top_score, parent, false);

        return new RecyclerviewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerviewHolder holder, final int position) {


        try {

            //Highlight the first row and hide its top line
            if(position==0)
            {
                // The background and the top line are set in both branches, so a recycled
                // holder loses the yellow highlight and the white top line at other positions.
                holder.txt_line_top.setBackgroundColor(context.getResources().getColor(R.color.White));
                holder.main_row_constraint.setBackgroundResource(R.color.Yellow);
            }else {
                holder.txt_line_top.setBackgroundColor(context.getResources().getColor(R.color.Gray));
                holder.main_row_constraint.setBackgroundResource(R.color.White);
            }


            holder.txt_row_account_name.setText(itemDatas.get(position).Get_Fld2());

            holder.txt_top_score_result.setText(itemDatas.get(position).Get_Fld3());

            // The rank comes from the adapter position, not from the record, so it is right only
            // while the list is already in score order; position 0 shows 1 and position 4 shows 5.
            holder.txt_num_row.setText(String.valueOf(position+1));


            // Load the account user image
            Picasso.with(context)
                    .load(itemDatas.get(position).Get_Fld1())
                    .placeholder(R.drawable.com_facebook_profile_picture_blank_square)
                    .resize(150,150)
                    .centerCrop()
                    .into(holder.img_user_account_image);


        }catch (Exception e)
        {

        }

        // Rebound on each bind; a click on the row at position 3 sets positions_of_item to 3.
        holder.main_row_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positions_of_item = position;
            }
        });




        //Animation For Recycler Only
        Animation animation = AnimationUtils.loadAnimation(context,
                (position > lastPosition) ? R.anim.recycle_up_from_bottom : R.anim.recycle_down_from_top);
        // The animation runs on every bind, including a rebind of a row already on screen, and it
        // sits outside the try so it plays even if filling the row failed. After position 7,
        // binding 8 slides up from the bottom and binding 6 slides down from the top.
        holder.itemView.startAnimation(animation);
        // Set after the choice is made, so the next bind compares against this one.
        lastPosition = position;

    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerviewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    //Count of all Object
    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return itemDatas.size();
    }

    //View Object
    public static class RecyclerviewHolder extends RecyclerView.ViewHolder{
        TextView txt_line_top, txt_line_bottom;
        TextView txt_row_account_name, txt_top_score_result;
        TextView txt_num_row;
        ImageView img_user_account_image;
        ConstraintLayout main_row_constraint;

        public RecyclerviewHolder(View itemView) {
            super(itemView);

            main_row_constraint = itemView.findViewById(R.id.main_row_constraint);
            txt_row_account_name = itemView.findViewById(R.id.txt_row_account_name);
            txt_top_score_result = itemView.findViewById(R.id.txt_top_score_result);
            txt_line_bottom = itemView.findViewById(R.id.txt_line_bottom);
            txt_line_top = itemView.findViewById(R.id.txt_line_top);

            txt_num_row = itemView.findViewById(R.id.txt_num_row);
            img_user_account_image = itemView.findViewById(R.id.img_user_account_image);
        }
    }
}
