/*
 * Adapts a list of department items into RecyclerView rows, each with the Get_Fld0 text, a
 * Picasso-loaded image from Get_Fld1 and a top divider coloured by position. onCreateViewHolder
 * inflates a row, and RecyclerviewHolder caches its views. onBindViewHolder fills the row,
 * installs a click listener and starts an entry animation picked by comparing the position with
 * the last bound position. A click saves the position in a static field and swaps main_frame to a
 * choose_questions_level fragment carrying the department's Get_Fld0 value. The context must be an
 * AppCompatActivity for the click's cast.
 */
package dev.edu.mohammed.medical.RecycleView.all_department;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dev.edu.mohammed.medical.ItemData.Get.ItemData_get_all_department;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.Screens.Question.choose_questions_level;

import java.util.ArrayList;

public class recycle_all_department_list extends RecyclerView.Adapter<recycle_all_department_list.RecyclerviewHolder>
{

    /**
     * Referenced, not copied, from the constructor argument; every bind and count reads the
     * caller's list.
     */
    private ArrayList<ItemData_get_all_department> itemDatas;
    public Context context;
    /**
     * One static slot shared by all instances of this adapter, overwritten with the clicked row's
     * position; it stays 0 until a row is clicked.
     */
    public static int positions_of_item = 0;
    /**
     * Besides loading resources, images and animations, the context is cast to AppCompatActivity
     * on click to reach its fragment manager.
     */
    public recycle_all_department_list(Context context , ArrayList<ItemData_get_all_department> itemDatas)
    {
        this.context = context;
        this.itemDatas = itemDatas;

    }
    @NonNull
    @Override
    public RecyclerviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The attach flag false lets the parent provide layout params while RecyclerView stays in
        // charge of adding the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_row_layout_all_departmant_list, parent, false);
        return new RecyclerviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerviewHolder holder, final int position)
    {
        // Failures in colouring, text or image loading are swallowed here, so the row still gets
        // its listener and animation.
        try
        {
            // Only position 0 sets its top line white; other rows get the layout's gray back, so
            // a recycled holder does not keep the white.
            if(position == 0)
            {
                holder.txt_line_top.setBackgroundColor(context.getResources().getColor(R.color.White));
            }
            else
            {
                holder.txt_line_top.setBackgroundColor(context.getResources().getColor(R.color.Gray));
            }
            holder.txt_row_all_department_name.setText(itemDatas.get(position).Get_Fld0());
            // This request uses Picasso's memory cache, since skipMemoryCache is not called. It
            // shows ic_camera while loading and centre-crops to 150 by 150.
            Picasso.with(context)
                    .load(itemDatas.get(position).Get_Fld1())
                    .placeholder(R.drawable.ic_camera)
                    .resize(150, 150)
                    .centerCrop()
                    .into(holder.department_photo);
        }catch (Exception e) {}

        //=========================== implement Recycle On Click for open Fragment =========================
        holder.main_row_constraint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The index captured by this bind's listener, which replaces any listener from an
                // earlier bind of the same holder.
                positions_of_item = position;
                Fragment fragment = new choose_questions_level();
                FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                // Only the Get_Fld0 value is passed, under the key department; the image and any
                // other fields stay behind.
                Bundle bundle = new Bundle();
                bundle.putString("department", itemDatas.get(position).Get_Fld0());
                fragment.setArguments(bundle);
                // The question-level screen replaces main_frame's current fragment, and the commit
                // adds no back-stack entry.
                transaction.replace(R.id.main_frame , fragment);
                transaction.commit();

            }
        });

        //********************** Set Animation When Binding Each Item ***********************************
        Animation animation = AnimationUtils.loadAnimation(context,  (position > lastPosition)
                ? R.anim.recycle_up_from_bottom
                : R.anim.recycle_down_from_top);
        // Forward binds slide up from the bottom and backward ones slide down from the top. With
        // lastPosition 6, binding 7 slides up and binding 1 slides down.
        holder.itemView.startAnimation(animation);
        // Saved after every bind so the next comparison uses it.
        lastPosition = position;
    }


    /**
     * At -1 the first bind at position 0 compares as forward and slides up.
     */
    private int lastPosition = -1;

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerviewHolder holder)
    {
        super.onViewAttachedToWindow(holder);

    }

    @Override
    public int getItemCount() {
        // The count is the referenced list's size at the moment of the call.
        return itemDatas.size();
    }

    public static class RecyclerviewHolder extends RecyclerView.ViewHolder {

        TextView txt_row_all_department_name;
        ConstraintLayout main_row_constraint;
        TextView txt_line_bottom , txt_line_top;
        ImageView department_photo;
        /**
         * Finds the five row views once and keeps them in fields for every later bind of this
         * holder.
         */
        public RecyclerviewHolder(View itemView)
        {
            super(itemView);
            main_row_constraint = itemView.findViewById(R.id.main_row_constraint);
            txt_row_all_department_name = itemView.findViewById(R.id.txt_row_all_department_name);
            txt_line_bottom = itemView.findViewById(R.id.txt_line_bottom);
            txt_line_top = itemView.findViewById(R.id.txt_line_top);
            department_photo = itemView.findViewById(R.id.department_photo);
        }

    }
}
