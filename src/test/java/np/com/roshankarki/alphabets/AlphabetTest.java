/*
 * Robolectric tests of the Alphabet puzzle screen, each starting from the state openCat builds:
 * Main is launched, its third grid item is tapped, and the intent it starts opens Alphabet with
 * the cat clip registered as 1177 ms long. Helpers find views by id name, find the piece carrying
 * a slice tag, read background bitmaps, dispatch synthetic drag events, advance the paused main
 * looper, and render the word's highlighting as one character per letter. Every MediaPlayer
 * created is recorded so playerState reads the newest one, and WordPlayer is stopped statically
 * after each test so playback begun in one test cannot carry into the next.
 */
package np.com.roshankarki.alphabets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import np.com.roshankarki.alphabets.playback.WordPlayer;

/** The word screen, opened as the app opens it: Main, a tap on "cat" (marks 500, 626, 752, 877 ms). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlphabetTest {
    private ActivityController<Alphabet> controller;
    private Alphabet alphabet;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void openCat() {
        // AsyncTask work runs inline on the calling thread, so anything Alphabet loads in the
        // background is finished when setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Gives the cat clip a duration of 1177 ms and no preparation delay, so the shadow player
        // can play it and reach its end on the fake clock.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://np.com.roshankarki.alphabets/" + R.raw.cat),
                new ShadowMediaPlayer.MediaInfo(1177, 0));
        // Registered before Alphabet starts, so even the first player is captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        // A null view is enough for performItemClick; position 2 is the third word, cat.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 2, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Made visible so the views are attached and laid out before drags and clicks are sent.
        controller = Robolectric.buildActivity(Alphabet.class, intent).setup().visible();
        alphabet = controller.get();
        // Runs tasks already posted to the main looper, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void resetWordPlayer() {
        WordPlayer.stop();
    }

    private View view(String name) {
        return alphabet.findViewById(
                alphabet.getResources().getIdentifier(name, "id", alphabet.getPackageName()));
    }

    /**
     * Tags are Integers, so equals(slice) compares boxed values; returns null when no piece
     * carries the tag, which makes callers throw.
     */
    private View pieceOf(int slice) {
        for (int i = 1; i <= 12; i++) {
            if (view("slicedimage" + i).getTag().equals(slice)) return view("slicedimage" + i);
        }
        return null;
    }

    private static Bitmap bitmapOf(View view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap();
    }

    /**
     * The top-left pixel as ARGB, enough to tell one plain background colour from another.
     */
    private static int colourOf(View view) {
        return bitmapOf(view).getPixel(0, 0);
    }

    /**
     * The piece travels as local state; the result flag matters only to ACTION_DRAG_ENDED. Returns
     * whether the target handled the event.
     */
    private boolean drag(View target, int action, View piece, boolean result) {
        return target.dispatchDragEvent(DragEventBuilder.newBuilder()
                .setAction(action).setLocalState(piece).setResult(result).build());
    }

    /**
     * Twelve correct drops in slice order; the last one completes the puzzle.
     */
    private void solve() {
        for (int slice = 1; slice <= 12; slice++) {
            assertTrue(drag(view("matchedimage" + slice), DragEvent.ACTION_DROP, pieceOf(slice), true));
        }
    }

    /**
     * Advances the fake clock, running every task that falls due, so timed highlights fire in
     * order.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Each letter of the word as R (red), Y (yellow) or - (plain), the last span that covers it. */
    private String letters() {
        // Copied into a SpannableString so getSpans is available whatever CharSequence type
        // getText returns.
        Spanned text = new SpannableString(((TextView) view("textView1")).getText());
        StringBuilder colours = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            ForegroundColorSpan[] spans = text.getSpans(i, i + 1, ForegroundColorSpan.class);
            int colour = spans.length == 0 ? 0 : spans[spans.length - 1].getForegroundColor();
            colours.append(colour == Color.RED ? 'R' : colour == Color.YELLOW ? 'Y' : '-');
        }
        return colours.toString();
    }

    private ShadowMediaPlayer.State playerState() {
        return shadowOf(players.get(players.size() - 1)).getState();
    }

    @Test
    public void setUpCutsThePictureIntoTwelveShuffledPieces() {
        Point size = new Point();
        alphabet.getWindowManager().getDefaultDisplay().getSize(size);
        // Rebuilds the picture at 80% of the screen width and 50% of its height, the size the
        // pieces are expected to be cut from.
        Bitmap picture = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(alphabet.getResources(), R.drawable.cat),
                (int) (size.x * 0.8), (int) (size.y * 0.5), true);
        // Integer division drops the remainder; a 383 px wide picture gives 127 px columns and
        // leaves its last 2 px unused.
        int width = picture.getWidth() / 3;
        int height = picture.getHeight() / 4;
        List<Object> tags = new ArrayList<>();
        for (int slice = 1; slice <= 12; slice++) {
            View target = view("matchedimage" + slice);
            assertEquals(slice, target.getTag());
            // Row-major: slice k+1 is row k/3, column k%3.
            Bitmap expected = Bitmap.createBitmap(picture,
                    (slice - 1) % 3 * width, (slice - 1) / 3 * height, width, height);
            assertTrue("slice " + slice, bitmapOf(target).sameAs(expected));
            assertNotNull(target.getAnimation());
            View piece = view("slicedimage" + slice);
            tags.add(piece.getTag());
            // assertSame demands the very Bitmap object of the target whose number equals the
            // piece's tag, not an equal copy.
            assertSame(bitmapOf(view("matchedimage" + piece.getTag())), bitmapOf(piece));
        }
        // Twelve distinct tags over twelve pieces means the tags are a permutation of the slice
        // numbers.
        assertEquals(12, tags.stream().distinct().count());
    }

    @Test
    public void dragAcceptsOnlyThePieceOfItsTarget() {
        View piece = pieceOf(5);
        View target = view("matchedimage5");
        View other = view("matchedimage6");
        // The highlight is drawn on the target's parent, so that is where the colour is read.
        View place = (View) target.getParent();
        int rest = colourOf(place);

        // Only a touch down starts the drag, which hides the piece.
        assertFalse(piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0)));
        assertEquals(View.VISIBLE, piece.getVisibility());
        assertTrue(piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertEquals(View.INVISIBLE, piece.getVisibility());

        drag(target, DragEvent.ACTION_DRAG_ENTERED, piece, false);
        assertNotEquals(rest, colourOf(place));
        drag(target, DragEvent.ACTION_DRAG_EXITED, piece, false);
        assertEquals(rest, colourOf(place));

        // A wrong drop is refused and the piece comes back.
        assertFalse(drag(other, DragEvent.ACTION_DROP, piece, false));
        assertEquals(View.VISIBLE, piece.getVisibility());
        // soundPool is read straight off the activity.
        assertTrue(shadowOf(alphabet.soundPool).wasResourcePlayed(R.raw.incorrect));
        assertFalse(shadowOf(alphabet.soundPool).wasResourcePlayed(R.raw.correct));

        // A drop outside any target brings the piece back too.
        piece.setVisibility(View.INVISIBLE);
        // ACTION_DRAG_ENDED with a false result stands for a drop that no target accepted.
        drag(target, DragEvent.ACTION_DRAG_ENDED, piece, false);
        assertEquals(View.VISIBLE, piece.getVisibility());

        assertTrue(drag(target, DragEvent.ACTION_DROP, piece, true));
        assertEquals(View.INVISIBLE, piece.getVisibility());
        assertFalse(piece.isEnabled());
        // After a match the target gets a different animation from the unmatched one.
        assertNotSame(other.getAnimation(), target.getAnimation());
        assertEquals(1, alphabet.matchedCount);
        assertTrue(shadowOf(alphabet.soundPool).wasResourcePlayed(R.raw.correct));
        // With a true result the matched piece stays hidden.
        drag(target, DragEvent.ACTION_DRAG_ENDED, piece, true);
        assertEquals(View.INVISIBLE, piece.getVisibility());
    }

    @Test
    public void twelfthMatchShowsAndSpeaksTheWordLetterByLetter() {
        solve();
        for (int i = 1; i <= 3; i++) {
            assertEquals(View.GONE, view("frame" + i).getVisibility());
        }
        TextView word = (TextView) view("textView1");
        assertEquals("Cat", word.getText().toString());
        assertNotEquals(Typeface.DEFAULT, word.getTypeface());
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
        // Twelve correct drops but eleven tones: the twelfth drop does not play the correct tone.
        assertEquals(11, shadowOf(alphabet.soundPool).getResourcePlaybacks(R.raw.correct).size());

        // 560 ms is past the 500 ms mark and before 626 ms, so only the first letter is red.
        idle(560);
        assertEquals("RYY", letters());
        // 660 ms passes 626 ms, moving the red to the second letter.
        idle(100);
        assertEquals("YRY", letters());
        // 960 ms passes 752 ms and 877 ms; the fourth mark leaves every letter yellow.
        idle(300);
        assertEquals("YYY", letters());
        // 1260 ms is past the 1177 ms clip, and the player has been released.
        idle(300);
        assertEquals(ShadowMediaPlayer.State.END, playerState());
    }

    @Test
    public void tapOnTheWordReplaysItFromTheFirstLetter() {
        solve();
        // Well past the end of the clip, so the first playback is over.
        idle(1300);
        view("textView1").performClick();
        // The tap resets the highlight at once, before any mark is reached.
        assertEquals("YYY", letters());
        // Replaying creates a second player instead of restarting the first.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
        idle(560);
        assertEquals("RYY", letters());
    }

    @Test
    public void menuTogglesTonesAndSpokenWord() {
        shadowOf(alphabet).clickMenuItem(R.id.menu_music);
        assertEquals("Effect tones off", ShadowToast.getTextOfLatestToast());
        // A wrong drop, then a correct one, both silent while effect tones are off.
        drag(view("matchedimage1"), DragEvent.ACTION_DROP, pieceOf(2), false);
        drag(view("matchedimage1"), DragEvent.ACTION_DROP, pieceOf(1), true);
        assertTrue(shadowOf(alphabet.soundPool).getResourcePlaybacks(R.raw.incorrect).isEmpty());
        assertTrue(shadowOf(alphabet.soundPool).getResourcePlaybacks(R.raw.correct).isEmpty());
        shadowOf(alphabet).clickMenuItem(R.id.menu_music);
        assertEquals("Effect tones on", ShadowToast.getTextOfLatestToast());

        for (int slice = 2; slice <= 12; slice++) {
            drag(view("matchedimage" + slice), DragEvent.ACTION_DROP, pieceOf(slice), true);
        }
        idle(560);
        // Turning the spoken word off at 560 ms releases the playing clip.
        shadowOf(alphabet).clickMenuItem(R.id.menu_audio);
        assertEquals("Spoken word off", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.END, playerState());
        // At 1060 ms every mark would have passed, yet the highlight stays on the first letter, so
        // it stops advancing along with the audio.
        idle(500);
        assertEquals("RYY", letters());
        shadowOf(alphabet).clickMenuItem(R.id.menu_audio);
        assertEquals("Spoken word on", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wordIsSilentWithAudioOff() {
        shadowOf(alphabet).clickMenuItem(R.id.menu_audio);
        solve();
        assertEquals("Cat", ((TextView) view("textView1")).getText().toString());
        idle(1000);
        // No player is ever created with audio off.
        assertTrue(players.isEmpty());
        // Without audio the letters stay plain, not yellow.
        assertEquals("---", letters());
    }

    @Test
    public void pausingPausesTheWordAndLeavingStopsIt() {
        solve();
        idle(560);
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, playerState());
        // The highlight follows playback, so 500 ms paused does not move it.
        idle(500);
        assertEquals("RYY", letters());
        controller.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
        // Playback time is now 660 ms, past the 626 ms mark.
        idle(100);
        assertEquals("YRY", letters());
        // Past the last mark, before the clip ends.
        idle(300);
        // Playback time 960 ms: past 877 ms and short of 1177 ms, so the clip is still playing
        // when paused and resumed.
        controller.pause().resume();
        idle(100);
        // After resuming, the highlight keeps its place and does not replay earlier marks.
        assertEquals("YYY", letters());
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
        // Leaving the screen releases the player.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, playerState());
    }
}
