/*
 * Tests the FrozenBubble activity through taps and also tests its Board model directly. tap turns
 * a position given in bubble diameters into pixels using the view's left() and scale(), then runs
 * one second of main-looper time so the shot lands. start launches a chosen stage from a pack
 * given as text. The Board tests check how a pack is parsed, where a shot sticks, and how popped
 * and dropped bubbles are counted.
 */
package com.example.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.christmasbubble.activity_level.LevelActivity;

import farikaj.bubblebraker.brickgame.classic.R;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class FrozenBubbleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the game's view at (x, y) in bubble diameters and lets the shot fly. */
    private static void tap(FrozenBubble game, float x, float y) {
        FrozenBubble.GameView view = (FrozenBubble.GameView) game.view;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, and the tests pass with that alone. x is offset by
        // view.left(), while y is measured from the view's top.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                view.left() + x * view.scale(), y * view.scale(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static FrozenBubble start(String pack, int stage) {
        // The pack travels as UTF-8 bytes, and stage is a zero-based index into it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrozenBubble.class)
                .putExtra("stage", stage).putExtra("customstage", pack.getBytes(StandardCharsets.UTF_8));
        return Robolectric.buildActivity(FrozenBubble.class, intent).setup().get();
    }

    @Test
    public void clearingStageOneReturnsToTheListWithStageTwoUnlocked() {
        ActivityController<LevelActivity> levels = Robolectric.buildActivity(LevelActivity.class).setup();
        RecyclerView list = levels.get().findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_button).performClick();
        // Building the game from the recorded intent gives it exactly the extras the tile sent.
        FrozenBubble game = Robolectric.buildActivity(FrozenBubble.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The list is paused and stopped as if the game covered it. It is restarted later, and it
        // must then reload progress.
        levels.pause().stop();

        // A single shot straight up from LAUNCH_X has to clear stage 1 of the built-in pack, so
        // this test depends on that stage's layout.
        tap(game, FrozenBubble.LAUNCH_X, 2f);
        assertTrue(game.board.isEmpty());
        assertEquals("Stage 1 cleared!", game.message);
        // Sound is on, as TestJZApplication sets it, and clearing the stage plays exactly two
        // tones.
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FrozenBubble.MESSAGE_MS));
        assertTrue(game.isFinishing());

        levels.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2", ((TextView) second.findViewById(R.id.titleTxt)).getText().toString());
    }

    /** Rows of a 3-colouring: no two neighbours share a colour, so no shot can pop. */
    private static final String FULL = "01201201\n2012012\n01201201\n2012012\n01201201\n2012012\n"
            + "01201201\n2012012\n01201201\n2012012\n01201201";

    @Test
    public void aBubbleLeftOnTheBottomLineLosesAndTheStageStartsAgainSilentlyWithSoundOff() {
        FrozenBubble.setSoundOn(false);
        // A blank line ends a stage, so "1" is stage 0 of this pack and FULL is stage 1.
        FrozenBubble game = start("1\n\n" + FULL, 1);
        tap(game, 2f, 2f);
        assertEquals("You lost! Try again", game.message);
        assertTrue(game.board.lost());
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FrozenBubble.MESSAGE_MS));
        // Once MESSAGE_MS has passed, the message clears, the same stage restarts on a fresh
        // board, and no stage counts as cleared.
        assertNull(game.message);
        assertFalse(game.board.lost());
        assertEquals(0, FrozenBubble.clearedStages(game));
    }

    @Test
    public void stagePackSplitsIntoStagesOfRowsAndCells() {
        // Blank lines split stages, and repeated blank lines add no empty stage. Here "--12" and
        // "3" form stage 0 and "45" forms stage 1. A '-' is EMPTY, a digit is its colour, and any
        // cell past the end of a row's text is EMPTY, as cells[0][4] shows.
        byte[] pack = "--12\n3\n\n\n45\n".getBytes(StandardCharsets.UTF_8);
        assertEquals(2, FrozenBubble.stages(pack).size());
        FrozenBubble.Board board = new FrozenBubble.Board(FrozenBubble.stages(pack).get(0));
        assertEquals(FrozenBubble.Board.EMPTY, board.cells[0][1]);
        assertEquals(2, board.cells[0][3]);
        assertEquals(3, board.cells[1][0]);
        assertEquals(FrozenBubble.Board.EMPTY, board.cells[0][4]);
    }

    @Test
    public void aShotSticksAtTheNearestFreeCellWhereItTouches() {
        FrozenBubble.Board board = new FrozenBubble.Board(new String[]{"1-------"});
        // Positions are in bubble diameters. At (3, 1.5) nothing is in reach, at (3, 0.5) the
        // ceiling is, and at (1, 1.2) the bubble at row 0, column 0 is.
        assertFalse(board.touches(3f, 1.5f));
        assertTrue("the ceiling", board.touches(3f, 0.5f));
        assertTrue("a bubble", board.touches(1f, 1.2f));
        // Just under bubble (0, 0) and to its right: odd row 1, cell 0 sits between (0, 0) and (0, 1).
        int[] cell = board.nearestFree(1.1f, 1.3f);
        assertEquals(1, cell[0]);
        assertEquals(0, cell[1]);
    }

    @Test
    public void threeJoinedPopAndWhatHangsFromThemDrops() {
        // Row 1's bubble hangs from the two 1s above it, row 2's from row 1's.
        FrozenBubble.Board board = new FrozenBubble.Board(new String[]{"11----4-", "2------", "3-------"});
        // place(row, column, colour) returns how many bubbles left the board. The 4 at column 5
        // joins the 4 at column 6 for only two, so it returns 0. The 1 at column 2 makes three 1s,
        // which pop, and the 2 and 3 hanging below them drop, so it returns 3 + 2 = 5. The last 4
        // at column 4 makes three 4s and empties the board.
        assertEquals("two of a colour stay", 0, board.place(0, 5, 4));
        assertEquals(5, board.place(0, 2, 1));
        assertEquals(Arrays.asList(4), board.colours());
        assertEquals(3, board.place(0, 4, 4));
        assertTrue(board.isEmpty());
    }
}
