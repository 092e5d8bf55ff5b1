/*
 * Lists AppInfo entries with their icon, title and description, and turns taps into store actions.
 * Tapping a row opens that app's store page. Tapping its share icon sends the title and a web
 * store link through a chooser. One holder listener handles both cases, tells them apart by view
 * id and reads the adapter position at click time.
 */
package com.application.christmasbubble.activity_more;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import farikaj.bubblebraker.brickgame.classic.R;

public class AppAdapter  extends RecyclerView.Adapter<AppAdapter.AppViewHolder>{
    AppInfo[] apps;
    Context context;

    public AppAdapter(Context context, AppInfo[] apps){
        this.context=context;
        this.apps=apps;
    }

    /**
     * Tries the market: scheme first. If no activity handles it, the catch opens the same package
     * on the web store page instead.
     */
    private void openInPlayStore(AppInfo app)
    {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            // No store app installed: fall back to the web listing
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName())));
        }
    }
    private void shareApp(AppInfo app){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // For the title T and the package p, the text is "T", a newline, and then the web details
        // URL ending in id=p.
        sendIntent.putExtra(Intent.EXTRA_TEXT, app.getTitle() + "\nhttp://play.google.com/store/apps/details?id=" + app.getPackageName());
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, "Select to send"));
    }

    @Override
    public int getItemCount() { return apps.length; }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AppInfo app = apps[position];
        holder.iconView.setImageResource(app.getIcon());
        holder.titleView.setText(app.getTitle());
        holder.descriptionView.setText(app.getDescription());
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_app_model, parent, false);
        AppViewHolder cvh = new AppViewHolder(v);
        return cvh;
    }

    /**
     * The holder is its own click listener for both the row root and the share icon.
     */
    public  class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView iconView;
        public ImageView shareView;
        public TextView titleView;
        public TextView descriptionView;

        public AppViewHolder(View v) {
            super(v);
            iconView = v.findViewById(R.id.iv_icon);
            shareView = v.findViewById(R.id.iv_share);
            titleView = v.findViewById(R.id.iv_title);
            descriptionView = v.findViewById(R.id.iv_discription);

            v.setOnClickListener(this);
            shareView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time instead of being captured at bind, so rows that
            // have moved still map to the right app. NO_POSITION means the item is gone or not yet
            // laid out, and then the click is ignored.
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // Only the share icon carries this id. A click on the row itself arrives with the
                // root view, so it falls to the store branch.
                if (v.getId() == R.id.iv_share) {
                    shareApp(apps[position]);
                } else {
                    openInPlayStore(apps[position]);
                }
            }
        }
    }
}
