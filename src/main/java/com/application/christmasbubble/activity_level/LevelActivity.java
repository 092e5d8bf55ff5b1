/*
 * Reads the stage pack from the assets once and makes one "Level_n" label per stage. The tiles are
 * laid out four to a row above a banner ad. On every resume the highest playable stage is
 * recomputed from saved progress, and the adapter receives it together with the pack bytes.
 */
package com.application.christmasbubble.activity_level;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.christmasbubble.manager.AdManager;
import com.example.util.FrozenBubble;

import farikaj.bubblebraker.brickgame.classic.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Lists one tile per stage of the stage pack (assets/stages.txt), with a banner at the bottom.
 */
public class LevelActivity extends AppCompatActivity {
    byte[] customstage;
    ArrayList<String> list = new ArrayList<>();
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_level);
        this.customstage = readStagePack();
        int count = FrozenBubble.stages(this.customstage).size();
        for (int i = 1; i <= count; i++) {
            this.list.add("Level_" + i);
        }
        this.recyclerView = findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        AdManager.getInstance(this).loadBanner(findViewById(R.id.adView));
    }

    /**
     * The adapter is built again on each return from the game, so a stage cleared there unlocks
     * the next tile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // One past the cleared count, capped at the stage total. With 10 stages and 3 cleared it
        // is 4; with all 10 cleared it stays 10.
        int newlvl = Math.min(FrozenBubble.clearedStages(this) + 1, this.list.size());
        this.recyclerView.setAdapter(new LevelAdapter(this, this.list, newlvl, this.customstage));
    }

    byte[] readStagePack() {
        try (InputStream in = getAssets().open("stages.txt")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // Turns the checked exception into a crash that names the asset.
            throw new IllegalStateException("assets/stages.txt is missing", e);
        }
    }
}
