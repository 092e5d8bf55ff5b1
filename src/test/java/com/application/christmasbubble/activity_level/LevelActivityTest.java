/*
 * Builds LevelActivity with no saved progress and checks its stage grid. The tile count must match
 * the activity's stage pack and only the first tile may be open. A locked tile shakes and starts
 * nothing, while the open tile starts FrozenBubble for stage index 0 with the same pack bytes.
 */
package com.application.christmasbubble.activity_level;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.example.util.FrozenBubble;

import farikaj.bubblebraker.brickgame.classic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void freshInstallUnlocksStageOneOnlyAndItsTileStartsTheGame() {
        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
        // The banner stays visible because its load reports success.
        assertEquals(View.VISIBLE, levels.findViewById(R.id.adView).getVisibility());
        RecyclerView list = levels.findViewById(R.id.recyclerView);
        // Counting from levels.customstage keeps this check true however many stages the pack
        // holds.
        assertEquals(FrozenBubble.stages(levels.customstage).size(), list.getAdapter().getItemCount());

        // This returns null for positions that were not laid out, so both tiles must fit on screen
        // after setup().
        LevelAdapter.LevelViewHolder first = (LevelAdapter.LevelViewHolder) list.findViewHolderForAdapterPosition(0);
        LevelAdapter.LevelViewHolder second = (LevelAdapter.LevelViewHolder) list.findViewHolderForAdapterPosition(1);
        // An open tile shows its number and hides its text, while a locked one shows "Level_2" and
        // hides its number.
        assertEquals("1", first.number.getText().toString());
        assertEquals(View.GONE, first.text.getVisibility());
        assertEquals("Level_2", second.text.getText().toString());
        assertEquals(View.GONE, second.number.getVisibility());

        second.img.performClick();
        assertTrue("shakes", second.img.getAnimation() instanceof TranslateAnimation);
        assertNull(shadowOf(app).getNextStartedActivity());

        first.img.performClick();
        assertTrue(first.img.getAnimation() instanceof ScaleAnimation);
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(FrozenBubble.class.getName(), game.getComponent().getClassName());
        // The stage extra is zero-based, so tile "1" sends 0. A value of -1 here would mean the
        // extra is missing.
        assertEquals(0, game.getIntExtra("stage", -1));
        assertArrayEquals(levels.customstage, game.getByteArrayExtra("customstage"));
    }
}
