/*
 * Shows YouTube video thumbnails in a RecyclerView and opens a full-screen player for the tapped
 * video. Each ItemData_get_all_youtube_video supplies a video ID in its Get_Fld3 field.
 * onBindViewHolder turns that ID into a thumbnail URL for Picasso. On a click it records the
 * position in the static positions_of_item and passes the same ID to the video_full_screen
 * activity.
 */
package dev.edu.mohammed.medical.RecycleView.all_youtube_video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import dev.edu.mohammed.medical.ItemData.Get.ItemData_get_all_youtube_video;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.Screens.Youtube.video_full_screen;

import java.util.ArrayList;

public class recycle_all_youtube_video extends RecyclerView.Adapter<recycle_all_youtube_video.RecyclerviewHolder>{

    public Context context;
    private ArrayList<ItemData_get_all_youtube_video> itemData;
    public static int positions_of_item;

    private int lastPosition = -1;

    //Constructor..
    public recycle_all_youtube_video(Context context, ArrayList<ItemData_get_all_youtube_video> itemData)
    {
        this.context = context;
        this.itemData = itemData;
    }

    @NonNull
    @Override
    public RecyclerviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_row_layout_youtube_videos, parent, false);

        return new RecyclerviewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerviewHolder holder, final @SuppressLint("RecyclerView") int position) {

        //Thumbnail of the video
        String img_url = "http://img.youtube.com/vi/"+itemData.get(position).Get_Fld3+"/0.jpg";
        Picasso.with(context)
                .load(img_url)
                .placeholder(R.drawable.ic_camera)
                .resize( 1024, 1024)
                .into(holder.youTubeThumbnailView);

        // The position is captured when the row is bound, so a click reads the ID of the item that
        // was at that position at bind time.
        holder.r_main_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                positions_of_item=position;

                // Only the video ID is passed, under the key VideoID, and the new screen gets
                // nothing else from this row.
                Intent mintent = new Intent(context, video_full_screen.class);
                Bundle mbundle = new Bundle();


                mbundle.putString("VideoID", itemData.get(position).Get_Fld3);
                mintent.putExtras(mbundle);

                context.startActivity(mintent);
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
        return itemData.size();
    }


    //View Object
    public static class RecyclerviewHolder extends RecyclerView.ViewHolder{

        ConstraintLayout r_main_constraint;
        ImageView youTubeThumbnailView;

        public RecyclerviewHolder(View itemView) {
            super(itemView);

            // r_main_constraint is the row's clickable area and youTubeThumbnailView is the image
            // that Picasso fills.
            r_main_constraint = itemView.findViewById(R.id.r_main_constraint);
            youTubeThumbnailView = itemView.findViewById(R.id.youTubeThumbnailView);
        }
    }
}
