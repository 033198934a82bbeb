/*
 * Adapts a list of book items into RecyclerView rows, each showing the Get_Fld0 text and an image
 * that Picasso loads from the Get_Fld1 value. onCreateViewHolder inflates a row, and
 * RecyclerviewHolder caches its three views; onBindViewHolder fills them, attaches a click
 * listener and plays an entry animation chosen by comparing the position with the last bound one.
 * A click records the position in a static field. If the permission helper then returns true, the
 * click replaces the fragment in main_frame with a book_details screen that carries four of the
 * item's values. The context passed in must be an AppCompatActivity for clicks to work.
 */
package dev.edu.mohammed.medical.RecycleView.Books;

import android.Manifest;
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

import dev.edu.mohammed.medical.Classes.Permission.PermissionUtils;
import dev.edu.mohammed.medical.ItemData.Get.Books.ItemData_get_all_books;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.Screens.Books.book_details;

import java.util.ArrayList;

public class recycle_all_books extends RecyclerView.Adapter<recycle_all_books.RecyclerviewHolder>
{
    /**
     * The list object given to the constructor, kept by reference; each bind and the item count
     * read from it by position.
     */
    private ArrayList<ItemData_get_all_books> itemDatas;
    public Context context;
    /**
     * Static, so one value is shared by every instance of this adapter; it holds the position of
     * the most recently clicked row and is 0 before any click.
     */
    public static int positions_of_item = 0;
    /**
     * Request code handed to the permission helper on each click.
     */
    int STORAGE_PERMISSIONS_REQUEST = 90;
    /**
     * The context is cast to AppCompatActivity on click, so it must be one; Picasso and the
     * animation loader use it too.
     */
    public recycle_all_books(Context context , ArrayList<ItemData_get_all_books> itemDatas)
    {
        this.context = context;
        this.itemDatas = itemDatas;

    }
    @NonNull
    @Override
    public RecyclerviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The parent supplies layout params, but false keeps the row unattached, because the
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_row_layout_all_books, parent, false);
        return new RecyclerviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerviewHolder holder, @SuppressLint("RecyclerView") final int position)
    {
        // An exception while setting the name or starting the image load is caught and ignored, so
        // the listener and animation below are still set for this row.
        try
        {
            holder.txt_book_name.setText(itemDatas.get(position).Get_Fld0());
            // Picasso shows ic_book until the image arrives and bypasses its memory cache for this
            // request. It then scales the image to 500 by 250 and crops the centre to fill the
            // view.
            Picasso.with(context)
                    .load(itemDatas.get(position).Get_Fld1())
                    .placeholder(R.drawable.ic_book)
                    .skipMemoryCache()
                    .resize(500 , 250)
                    .centerCrop()
                    .into(holder.book_image);
        }catch (Exception e) {}

        //=========================== implement Recycle On Click for open Fragment =========================
        holder.main_row_constraint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The position captured when this row was last bound; the listener is replaced on
                // every bind, so it follows the row's current index.
                positions_of_item = position;
                // Navigation happens only when the helper returns true for WRITE_EXTERNAL_STORAGE;
                // on false the click stops here, with the position already recorded.
                if (PermissionUtils.requestPermission((AppCompatActivity) context, STORAGE_PERMISSIONS_REQUEST, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    Fragment fragment = new book_details();
                    FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                    // Keys book_image, book_name, book_download_link and book_name_category carry
                    // Get_Fld1, Get_Fld0, Get_Fld2 and Get_Fld4.
                    Bundle bundle = new Bundle();
                    bundle.putString("book_image", itemDatas.get(position).Get_Fld1());
                    bundle.putString("book_name" , itemDatas.get(position).Get_Fld0());
                    bundle.putString("book_download_link" , itemDatas.get(position).Get_Fld2());
                    bundle.putString("book_name_category" , itemDatas.get(position).Get_Fld4());
                    fragment.setArguments(bundle);
                    // replace removes whatever fragment is in main_frame; no back-stack entry is
                    // added before the commit.
                    transaction.replace(R.id.main_frame , fragment);
                    transaction.commit();
                }

            }
        });

        //********************** Set Animation When Binding Each Item ***********************************
        Animation animation = AnimationUtils.loadAnimation(context,  (position > lastPosition)
                ? R.anim.recycle_up_from_bottom
                : R.anim.recycle_down_from_top);
        // A row bound at a higher index than the previous bind slides up from the bottom; any
        // other row slides down from the top. The first bind compares 0 with -1 and slides up;
        // binding 3 after 9 while scrolling back slides down.
        holder.itemView.startAnimation(animation);
        lastPosition = position;
    }


    /**
     * Starts at -1, so position 0 counts as moving forward on the first bind.
     */
    private int lastPosition = -1;

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerviewHolder holder)
    {
        super.onViewAttachedToWindow(holder);

    }

    @Override
    public int getItemCount() {
        // Counts the list held by reference, so each call reflects that list's size at that
        // moment.
        return itemDatas.size();
    }

    public static class RecyclerviewHolder extends RecyclerView.ViewHolder {

        TextView txt_book_name;
        ConstraintLayout main_row_constraint;
        ImageView book_image;
        /**
         * Looks up the three views once per holder, so each bind reuses them instead of searching
         * the row again.
         */
        RecyclerviewHolder(View itemView)
        {
            super(itemView);
            main_row_constraint = itemView.findViewById(R.id.main_row_constraint);
            txt_book_name = itemView.findViewById(R.id.txt_book_name);
            book_image = itemView.findViewById(R.id.book_image);
        }

    }
}
