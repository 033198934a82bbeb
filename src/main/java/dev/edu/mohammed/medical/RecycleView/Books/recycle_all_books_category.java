/*
 * Adapts a list of book category items into RecyclerView rows that show the Get_Fld0 text, an
 * image Picasso loads from Get_Fld1 and a top divider line. onCreateViewHolder inflates a row, and
 * RecyclerviewHolder caches its views. onBindViewHolder colours the top line by position, fills
 * the text and image, sets a click listener and plays an entry animation chosen against the last
 * bound position. A click stores the position in a static field and replaces the fragment in
 * main_frame with an all_books screen, passing the item's values in a Bundle. The context must be
 * an AppCompatActivity for that cast to succeed.
 */
package dev.edu.mohammed.medical.RecycleView.Books;

import android.annotation.SuppressLint;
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

import dev.edu.mohammed.medical.ItemData.Get.Books.ItemData_get_all_book_category;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.Screens.Books.all_books;

import java.util.ArrayList;

public class recycle_all_books_category  extends RecyclerView.Adapter<recycle_all_books_category.RecyclerviewHolder>
{

    /**
     * The caller's list, held by reference; rows, clicks and the count all index into it.
     */
    private ArrayList<ItemData_get_all_book_category> itemDatas;
    public Context context;
    /**
     * Shared by all instances because it is static; each click overwrites it with that row's
     * position, and it is 0 until the first click.
     */
    public static int positions_of_item = 0;
    /**
     * The context serves resource lookups, Picasso, animations and, on click, the fragment manager
     * through an AppCompatActivity cast.
     */
    public recycle_all_books_category(Context context , ArrayList<ItemData_get_all_book_category> itemDatas)
    {
        this.context = context;
        this.itemDatas = itemDatas;

    }
    @NonNull
    @Override
    public RecyclerviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflated against the parent for its layout params but left unattached, since
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_row_layout_all_book_category, parent, false);
        return new RecyclerviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerviewHolder holder, @SuppressLint("RecyclerView") final int position)
    {
        // Everything inside, the line colour, text and image request, sits in one try whose
        // exceptions are dropped. A failure there still lets the click listener and animation be
        // set.
        try
        {
            // Only the first row paints its top line white; every other row sets it back to the
            // layout's gray, so a recycled holder does not keep the white line.
            if(position == 0)
            {
                holder.txt_line_top.setBackgroundColor(context.getResources().getColor(R.color.White));
            }
            else
            {
                holder.txt_line_top.setBackgroundColor(context.getResources().getColor(R.color.Gray));
            }
            holder.txt_row_all_book_category.setText(itemDatas.get(position).Get_Fld0());
            // Unlike the book list, this loads a 150 by 150 centre-cropped image; it skips
            // Picasso's memory cache and shows ic_book while loading.
            Picasso.with(context)
                    .load(itemDatas.get(position).Get_Fld1())
                    .skipMemoryCache()
                    .placeholder(R.drawable.ic_book)
                    .resize(150 , 150)
                    .centerCrop()
                    .into(holder.book_category_photo);
        }catch (Exception e) {}

        //=========================== implement Recycle On Click for open Fragment =========================
        holder.main_row_constraint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Records the index captured at bind time; because each bind installs a new
                // listener, that index matches the row's latest bind.
                positions_of_item = position;
                Fragment fragment = new all_books();
                FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                // The name goes under name and the image under image_url, while Get_Fld2 is stored
                // twice, under book_id and under books_category_id, so both keys hold the same
                // string.
                Bundle bundle = new Bundle();
                bundle.putString("name", itemDatas.get(position).Get_Fld0());
                bundle.putString("image_url", itemDatas.get(position).Get_Fld1());
                bundle.putString("book_id", itemDatas.get(position).Get_Fld2());
                bundle.putString("books_category_id" , itemDatas.get(position).Get_Fld2());
                fragment.setArguments(bundle);
                // The all_books fragment takes main_frame's place without a back-stack entry.
                transaction.replace(R.id.main_frame , fragment);
                transaction.commit();

            }
        });

        //********************** Set Animation When Binding Each Item ***********************************
        Animation animation = AnimationUtils.loadAnimation(context,  (position > lastPosition)
                ? R.anim.recycle_up_from_bottom
                : R.anim.recycle_down_from_top);
        // The slide direction depends on the previous bind: with lastPosition 4, binding 5 slides
        // up from the bottom, while binding 2 slides down from the top.
        holder.itemView.startAnimation(animation);
        // Updated after every bind, in whichever direction the list is scrolled.
        lastPosition = position;
    }


    /**
     * Initial -1 makes the very first bind, at position 0 or higher, use the upward slide.
     */
    private int lastPosition = -1;

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerviewHolder holder)
    {
        super.onViewAttachedToWindow(holder);

    }

    @Override
    public int getItemCount() {
        // Size of the referenced list at the time RecyclerView asks.
        return itemDatas.size();
    }

    public static class RecyclerviewHolder extends RecyclerView.ViewHolder {

        TextView txt_row_all_book_category;
        ConstraintLayout main_row_constraint;
        TextView txt_line_bottom , txt_line_top;
        ImageView book_category_photo;
        /**
         * Resolves the row's five views once and stores them, so rebinding a recycled holder
         * touches the fields directly.
         */
        public RecyclerviewHolder(View itemView)
        {
            super(itemView);
            main_row_constraint = itemView.findViewById(R.id.main_row_constraint);
            txt_row_all_book_category = itemView.findViewById(R.id.txt_row_all_book_category);
            txt_line_bottom = itemView.findViewById(R.id.txt_line_bottom);
            txt_line_top = itemView.findViewById(R.id.txt_line_top);
            book_category_photo = itemView.findViewById(R.id.book_category_photo);
        }

    }
}
