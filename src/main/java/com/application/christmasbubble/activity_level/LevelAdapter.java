/*
 * Binds one tile per entry of the given list: the first newlvl tiles are shown as unlocked, with
 * their number and an unlocked image loaded through Glide, and the rest as locked, with a
 * "Level_N" label. The list is used only for its size, and every label comes from the position.
 * Tapping an unlocked tile plays the unlock animation and launches FrozenBubble with the stage
 * index and the custom stage bytes. Tapping a locked tile only plays the locked animation.
 */
package com.application.christmasbubble.activity_level;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.util.FrozenBubble;

import farikaj.bubblebraker.brickgame.classic.R;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelViewHolder> {
    Context context;
    ArrayList<String> list;
    /**
     * Count of unlocked tiles: positions 0 to newlvl-1 are playable.
     */
    int newlvl;
    /**
     * Passed on unchanged as the "customstage" extra of every launched stage.
     */
    byte[] customstage;
    /**
     * Static and overwritten on every bind, so it holds the 1-based number of the tile bound most
     * recently, which is not necessarily the one tapped.
     */
    public static int lvl;

    public LevelAdapter(Context context, ArrayList<String> list, int newlvl, byte[] customstage) {
        this.context = context;
        this.list = list;
        this.newlvl = newlvl;
        this.customstage = customstage;

        // newlvl is the count of unlocked tiles: cleared stages plus one, at most the stage count.
        Log.e("Number of Stage Clear",""+newlvl);
    }

    @Override
    public int getItemCount() {

        return list.size();    }

    @Override
    public void onBindViewHolder(LevelViewHolder holder, final int position) {
        // Used for the locked label, so it must be set before the branch below.
        lvl = position + 1;

        // With newlvl 3, positions 0 to 2 show the numbers 1 to 3 as unlocked, and position 3
        // shows "Level_4" as locked.
        if (position < newlvl) {
            holder.text.setVisibility(View.GONE);
            holder.number.setVisibility(View.VISIBLE);
            holder.number.setText(position + 1+ "");
            holder.linearLayout.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.unlocked).into(holder.img);
        } else {
            holder.text.setText("Level_" + lvl);
            holder.text.setVisibility(View.VISIBLE);
            holder.number.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.locked).into(holder.img);
        }

        // A new listener is set on every bind, so a recycled holder clicks with its current
        // position and not the one it had before.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("id",""+position);
                // This is the same test as position < newlvl above, so a tile's look and its click
                // always agree.
                if (position + 1 <= newlvl) {
                    v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.unlock));
                    startStage(position);
                } else {
                    v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loked));
                }
            }
        });



    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_level_item, parent, false);

        LevelViewHolder holder = new LevelViewHolder(view);


        return holder;
    }

    /**
     * Caches the four child views so binding does no lookups.
     */
    public class LevelViewHolder extends RecyclerView.ViewHolder {

        TextView text, number;
        ImageView img;
        LinearLayout linearLayout;

        public LevelViewHolder(View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.iv_button);
            text = itemView.findViewById(R.id.txt_lvl);
            number = itemView.findViewById(R.id.titleTxt);
            linearLayout = itemView.findViewById(R.id.ratelayout);
        }
    }
    /**
     * index is 0-based, so the first tile starts stage 0.
     */
    public void startStage(int index) {
        Intent i = new Intent(context, FrozenBubble.class);
        i.putExtra("customstage",customstage);
        i.putExtra("stage",index);
        context.startActivity(i);
    }
}
