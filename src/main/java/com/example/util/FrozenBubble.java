/*
 * Runs a bubble shooter in one activity. onCreate picks the stage's rows out of the pack, and
 * startStage builds a Board from them and deals colours still present. A tap calls fire, which
 * starts a chain of step runnables on the main looper. Each step moves the shot and bounces it off
 * the walls. On contact, land snaps it to the nearest free cell, pops groups and drops loose
 * bubbles. It then saves progress and finishes, restarts after a loss, or deals the next colour.
 * GameView only draws this state and converts taps into board units of one bubble diameter.
 */
package com.example.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import farikaj.bubblebraker.brickgame.classic.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The game screen. Plays stage "stage" (0-based) of the stage pack "customstage" (both intent
 * extras): a tap fires the launcher's bubble toward it, three or more joined bubbles of one colour
 * pop, and what no longer hangs from the ceiling drops. An empty board clears the stage and
 * unlocks the next one; a bubble left on the bottom line loses and the stage starts again.
 */
public class FrozenBubble extends AppCompatActivity {
    /**
     * Preference file and key under which the number of cleared stages is saved; LevelActivity
     * reads it through clearedStages.
     */
    static final String PREFS = "FARIKAJ_GAME_PREF";
    static final String CLEARED = "StagesCleared";
    /** Distance a flying bubble moves per step, in bubble diameters. */
    static final float SPEED = 0.25f;
    /**
     * Delay between flight steps. With SPEED 0.25 the shot covers about 15.6 diameters per second.
     */
    static final int STEP_MS = 16;
    /**
     * How long a win or loss message stays before the screen finishes or the stage restarts.
     */
    static final int MESSAGE_MS = 1500;
    /**
     * The launcher sits centred, one and a half diameters below the centres of the last row: 0.5 +
     * 11 × 0.866 + 1.5 ≈ 11.53.
     */
    static final float LAUNCH_X = Board.COLS / 2f;
    static final float LAUNCH_Y = Board.y(Board.ROWS - 1) + 1.5f;
    /**
     * Play area height in diameters, leaving half a diameter under the launcher bubble. GameView
     * fits this height and COLS into the view.
     */
    static final float HEIGHT = LAUNCH_Y + 1f;
    /**
     * Indexed by the digit of a cell, so the ten entries cover colours 0 to 9.
     */
    static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.MAGENTA, 0xFFFF9800, Color.CYAN, Color.WHITE, 0xFF8D6E63, 0xFF9E9E9E};

    private static boolean soundOn = true;

    final Handler handler = new Handler(Looper.getMainLooper());
    final Random random = new Random();
    /**
     * The stage's row strings, kept so a loss can rebuild the board from the start.
     */
    String[] rows;
    int stage;
    Board board;
    /**
     * Colour index of the bubble in the launcher and of the one shown beside it.
     */
    int current;
    int next;
    boolean flying;
    /**
     * Shot centre and per-step velocity in diameters; they are meaningful only while flying is
     * true.
     */
    float shotX;
    float shotY;
    float shotDx;
    float shotDy;
    /** Shown over the board after a win or a loss; taps wait until it is gone. */
    String message;
    ToneGenerator tone;
    View view;

    /**
     * Posted once by fire, then reposted by move after each step until the shot lands.
     */
    final Runnable step = new Runnable() {
        @Override
        public void run() {
            move();
        }
    };

    /** True while the game's sounds are on; the flag holds for the whole process. */
    public static boolean isSoundOn() {
        return soundOn;
    }

    public static void setSoundOn(boolean on) {
        soundOn = on;
    }

    /**
     * Splits a stage pack into its stages: blocks of rows separated by blank lines. In a row, each
     * character is one cell: a digit is a bubble's colour, anything else ('-') an empty cell.
     */
    public static List<String[]> stages(byte[] pack) {
        List<String[]> stages = new ArrayList<>();
        // Trimming first stops leading or trailing blank lines from making empty stages. The
        // separator is a line break, optional whitespace and another line break, so a blank line
        // holding spaces, or several blank lines, also splits stages.
        for (String block : new String(pack, StandardCharsets.UTF_8).trim().split("\\R\\s*\\R")) {
            // Each stage is trimmed again and split into one string per line.
            stages.add(block.trim().split("\\R"));
        }
        return stages;
    }

    /** The number of stages cleared so far, saved in the app's preference file. */
    public static int clearedStages(Context context) {
        // 0 until the first stage is cleared.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(CLEARED, 0);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Defaults to the first stage when the extra is missing.
        this.stage = getIntent().getIntExtra("stage", 0);
        this.rows = stages(getIntent().getByteArrayExtra("customstage")).get(this.stage);
        // Volume 80 on ToneGenerator's 0 to 100 scale.
        this.tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        this.view = new GameView(this);
        setContentView(this.view);
        startStage();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending step, finish or restart so none runs after the activity is gone. The
        // tone generator is freed after that.
        handler.removeCallbacksAndMessages(null);
        tone.release();
        super.onDestroy();
    }

    void startStage() {
        // Resets everything a loss left behind: a new board from the original rows, no message and
        // no shot in flight.
        board = new Board(rows);
        message = null;
        flying = false;
        current = newColour();
        next = newColour();
        view.invalidate();
    }

    /** A colour still on the board. */
    int newColour() {
        List<Integer> colours = board.colours();
        // Picks uniformly among the colours present, so the player never gets a colour that cannot
        // match. On an empty board it returns 0.
        return colours.isEmpty() ? 0 : colours.get(random.nextInt(colours.size()));
    }

    void beep(int toneType) {
        if (soundOn) {
            // Each beep lasts 80 ms.
            tone.startTone(toneType, 80);
        }
    }

    /** Fires the current bubble from the launcher toward (x, y), in bubble diameters. */
    void fire(float x, float y) {
        if (flying || message != null) {
            return;
        }
        float dx = x - LAUNCH_X;
        // Aims at or below the launcher still fire upward.
        float dy = Math.min(y - LAUNCH_Y, -0.1f);
        // The direction is normalised, so every shot moves at SPEED whatever the tap distance. A
        // tap at (4, 5) gives dx 0, dy about −6.53 and a step of (0, −0.25).
        float length = (float) Math.hypot(dx, dy);
        shotDx = dx / length * SPEED;
        shotDy = dy / length * SPEED;
        shotX = LAUNCH_X;
        shotY = LAUNCH_Y;
        flying = true;
        beep(ToneGenerator.TONE_PROP_BEEP);
        // The first step runs at once; move delays the later ones.
        handler.post(step);
    }

    /** One step of the flight: bounces off the side walls, sticks on touching the board. */
    void move() {
        shotX += shotDx;
        shotY += shotDy;
        // A centre past 0.5 from the left wall is mirrored back, so 0.4 becomes 0.6, and the
        // horizontal direction flips.
        if (shotX < 0.5f) {
            shotX = 1f - shotX;
            shotDx = -shotDx;
        } else if (shotX > Board.COLS - 0.5f) {
            // The right wall mirrors around COLS − 0.5 = 7.5, so 7.6 becomes 7.4.
            shotX = 2 * Board.COLS - 1f - shotX;
            shotDx = -shotDx;
        }
        // The contact test runs after the bounce, on the corrected position.
        if (board.touches(shotX, shotY)) {
            flying = false;
            land();
        } else {
            handler.postDelayed(step, STEP_MS);
        }
        // Redraws after every step, whether the shot landed or not.
        view.invalidate();
    }

    void land() {
        // Snaps the shot to the closest free cell centre. The result is null only when every cell
        // holds a bubble.
        int[] cell = board.nearestFree(shotX, shotY);
        // The acknowledge tone plays only when the shot popped or dropped bubbles.
        if (board.place(cell[0], cell[1], current) > 0) {
            beep(ToneGenerator.TONE_PROP_ACK);
        }
        if (board.isEmpty()) {
            // Progress only grows: replaying an earlier stage does not lower the saved count.
            if (clearedStages(this) < stage + 1) {
                getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(CLEARED, stage + 1).apply();
            }
            // The message blocks taps until the screen closes.
            message = "Stage " + (stage + 1) + " cleared!";
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, MESSAGE_MS);
        } else if (board.lost()) {
            message = "You lost! Try again";
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startStage();
                }
            }, MESSAGE_MS);
        } else {
            // Keeps the shown next colour only if it is still on the board, since the shot may
            // have removed its last bubble.
            current = board.colours().contains(next) ? next : newColour();
            next = newColour();
        }
    }

    /** Draws the board, the launcher with the current and next bubble, and the message. */
    class GameView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GameView(Context context) {
            super(context);
            setBackgroundResource(R.color.background);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        float scale() {
            // Pixels per diameter, taking the smaller of the width and height fits so the whole
            // area shows. A 720 × 1280 view gives min(90, 102.2) = 90.
            return Math.min(getWidth() / (float) Board.COLS, getHeight() / HEIGHT);
        }

        float left() {
            // Horizontal margin that centres the board; it is 0 when width is the limit.
            return (getWidth() - Board.COLS * scale()) / 2;
        }

        void bubble(Canvas canvas, float x, float y, int colour, float radius) {
            // The modulo keeps any colour index inside the table.
            paint.setColor(COLOURS[colour % COLOURS.length]);
            canvas.drawCircle(left() + x * scale(), y * scale(), radius * scale(), paint);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = scale();
            paint.setColor(0xFF06223D);
            // Play area backdrop, board width by HEIGHT; the view's background shows around it.
            canvas.drawRect(left(), 0, left() + Board.COLS * scale, HEIGHT * scale, paint);
            for (int r = 0; r < Board.ROWS; r++) {
                for (int c = 0; c < Board.cols(r); c++) {
                    if (board.cells[r][c] != Board.EMPTY) {
                        // Radius 0.47 leaves a small gap between neighbours whose centres are 1
                        // apart.
                        bubble(canvas, Board.x(r, c), Board.y(r), board.cells[r][c], 0.47f);
                    }
                }
            }
            paint.setColor(Color.RED);
            // The red line marks the top edge of the losing row, half a diameter above its
            // centres.
            float line = (Board.y(Board.LOSE_ROW) - 0.5f) * scale;
            canvas.drawLine(left(), line, left() + Board.COLS * scale, line, paint);
            if (flying) {
                bubble(canvas, shotX, shotY, current, 0.47f);
            } else {
                bubble(canvas, LAUNCH_X, LAUNCH_Y, current, 0.47f);
            }
            // The next colour is drawn smaller, two diameters right of the launcher.
            bubble(canvas, LAUNCH_X + 2f, LAUNCH_Y + 0.2f, next, 0.3f);
            if (message != null) {
                paint.setColor(Color.WHITE);
                paint.setTextSize(0.7f * scale);
                canvas.drawText(message, getWidth() / 2f, HEIGHT * scale / 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Converts the touch from pixels to board units by undoing left() and scale().
                fire((event.getX() - left()) / scale(), event.getY() / scale());
            }
            // Consumes every event so the view keeps getting the gesture; only the first touch
            // fires.
            return true;
        }
    }

    /**
     * The bubbles in a hexagonal grid of bubble diameter 1: even rows hold 8 cells, odd rows 7,
     * shifted by half a bubble. Row 0 hangs from the ceiling.
     */
    static final class Board {
        /**
         * Cells per even row. Odd rows use one fewer, so index 7 of an odd row always stays EMPTY.
         */
        static final int COLS = 8;
        static final int ROWS = 12;
        /** A bubble left in this row loses the stage. */
        static final int LOSE_ROW = ROWS - 1;
        /**
         * Vertical spacing of touching rows in a hexagonal packing of unit circles, √3/2.
         */
        static final float ROW_HEIGHT = 0.866f;
        /** Centres closer than this touch: a little under one diameter, so near misses pass. */
        static final float TOUCH = 0.9f;
        /**
         * Marks a free cell. Bubbles hold their colour index, 0 to 9 from the stage digits.
         */
        static final int EMPTY = -1;
        final int[][] cells = new int[ROWS][COLS];

        Board(String[] rows) {
            for (int[] row : cells) {
                Arrays.fill(row, EMPTY);
            }
            // Extra rows, and characters past a row's cell count, are ignored; short rows leave
            // the rest EMPTY.
            for (int r = 0; r < rows.length && r < ROWS; r++) {
                String row = rows[r].trim();
                for (int c = 0; c < row.length() && c < cols(r); c++) {
                    cells[r][c] = Character.isDigit(row.charAt(c)) ? row.charAt(c) - '0' : EMPTY;
                }
            }
        }

        static int cols(int row) {
            return row % 2 == 0 ? COLS : COLS - 1;
        }

        static float x(int row, int col) {
            // Odd rows are shifted half a bubble right: x(0, 0) = 0.5 and x(1, 0) = 1.
            return col + (row % 2 == 0 ? 0.5f : 1f);
        }

        static float y(int row) {
            // Row 0's centres are half a diameter under the ceiling; y(1) ≈ 1.37 and y(11) ≈
            // 10.03.
            return 0.5f + row * ROW_HEIGHT;
        }

        static float distance(float x, float y, int row, int col) {
            return (float) Math.hypot(x - x(row, col), y - y(row));
        }

        /** True when a bubble centred at (x, y) touches the ceiling or a bubble of the board. */
        boolean touches(float x, float y) {
            // Row 0's centre height counts as the ceiling.
            if (y <= 0.5f) {
                return true;
            }
            // Checks every occupied cell, not only the neighbours of the shot.
            for (int r = 0; r < ROWS; r++) {
                for (int c = 0; c < cols(r); c++) {
                    if (cells[r][c] != EMPTY && distance(x, y, r, c) < TOUCH) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** The free cell nearest to (x, y), as {row, col}. */
        int[] nearestFree(float x, float y) {
            int[] best = null;
            float bestDistance = Float.MAX_VALUE;
            for (int r = 0; r < ROWS; r++) {
                for (int c = 0; c < cols(r); c++) {
                    float d = distance(x, y, r, c);
                    // Only free cells compete, and ties keep the first found, the topmost and
                    // leftmost.
                    if (cells[r][c] == EMPTY && d < bestDistance) {
                        best = new int[]{r, c};
                        bestDistance = d;
                    }
                }
            }
            return best;
        }

        /**
         * Puts a bubble of the colour in the cell; when it joins three or more of its colour they
         * pop and what no longer hangs from the ceiling drops. Returns the bubbles removed.
         */
        int place(int row, int col, int colour) {
            cells[row][col] = colour;
            // The group includes the new bubble, so two of its colour already joined make three.
            List<int[]> group = joined(row, col, true);
            // With fewer than three, the bubble simply stays where it is.
            if (group.size() < 3) {
                return 0;
            }
            for (int[] cell : group) {
                cells[cell[0]][cell[1]] = EMPTY;
            }
            // For example, a red placed beside two joined reds removes 3, plus whatever hung only
            // from them.
            return group.size() + dropFloating();
        }

        /** The bubbles joined to the one in (row, col): of its colour only, or of any colour. */
        List<int[]> joined(int row, int col, boolean sameColour) {
            // Breadth-first search. Cells are marked when enqueued, so each is found once.
            boolean[][] seen = new boolean[ROWS][COLS];
            ArrayDeque<int[]> todo = new ArrayDeque<>();
            List<int[]> found = new ArrayList<>();
            seen[row][col] = true;
            todo.add(new int[]{row, col});
            while (!todo.isEmpty()) {
                int[] cell = todo.poll();
                found.add(cell);
                for (int[] n : neighbours(cell[0], cell[1])) {
                    int v = cells[n[0]][n[1]];
                    // Colour is compared with the start cell, which stays filled during the
                    // search.
                    if (!seen[n[0]][n[1]] && v != EMPTY && (!sameColour || v == cells[row][col])) {
                        seen[n[0]][n[1]] = true;
                        todo.add(n);
                    }
                }
            }
            return found;
        }

        /** Removes the bubbles that no longer hang from row 0; returns how many. */
        int dropFloating() {
            boolean[][] held = new boolean[ROWS][COLS];
            for (int c = 0; c < COLS; c++) {
                // Skips row-0 bubbles already reached from an earlier one, so each hanging cluster
                // is searched once.
                if (cells[0][c] != EMPTY && !held[0][c]) {
                    for (int[] cell : joined(0, c, false)) {
                        held[cell[0]][cell[1]] = true;
                    }
                }
            }
            int dropped = 0;
            // A second pass, after all marks are set, so clearing never cuts a search short.
            for (int r = 0; r < ROWS; r++) {
                for (int c = 0; c < COLS; c++) {
                    if (cells[r][c] != EMPTY && !held[r][c]) {
                        cells[r][c] = EMPTY;
                        dropped++;
                    }
                }
            }
            return dropped;
        }

        /** The cells around (row, col): two in its row, two above and two below. */
        static List<int[]> neighbours(int row, int col) {
            // An even row's cell sits between cells col - 1 and col of the odd rows beside it, an
            // odd row's between col and col + 1 of the even rows.
            int shift = row % 2 == 0 ? -1 : 0;
            int[][] around = {{row, col - 1}, {row, col + 1}, {row - 1, col + shift},
                    {row - 1, col + shift + 1}, {row + 1, col + shift}, {row + 1, col + shift + 1}};
            List<int[]> inside = new ArrayList<>();
            for (int[] cell : around) {
                // Cells off the grid are dropped, so edge and corner cells have fewer than six
                // neighbours.
                if (cell[0] >= 0 && cell[0] < ROWS && cell[1] >= 0 && cell[1] < cols(cell[0])) {
                    inside.add(cell);
                }
            }
            return inside;
        }

        boolean isEmpty() {
            return colours().isEmpty();
        }

        boolean lost() {
            // Any bubble in the last row loses, even one just placed there.
            for (int c = 0; c < COLS; c++) {
                if (cells[LOSE_ROW][c] != EMPTY) {
                    return true;
                }
            }
            return false;
        }

        /** The colours still on the board, each once. */
        List<Integer> colours() {
            // Colours in order of first appearance, scanning rows top to bottom.
            List<Integer> colours = new ArrayList<>();
            for (int[] row : cells) {
                for (int v : row) {
                    if (v != EMPTY && !colours.contains(v)) {
                        colours.add(v);
                    }
                }
            }
            return colours;
        }
    }
}
