/*
 * Robolectric tests of the word grid screen. The first checks that the launcher intent names Main
 * and that launching it shows the title and a grid with 26 laid-out items. The second taps items
 * and reads the intent each tap starts: for cat it checks all four extras, and for every position
 * it checks that the image matches the adapter's item and that the other three extras are present.
 */
package np.com.roshankarki.alphabets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void launchesFromLauncherIntentAndShowsGrid() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Ties the manifest's launcher entry to Main.
        assertEquals(Main.class.getName(), launch.getComponent().getClassName());

        Main main = Robolectric.buildActivity(Main.class, launch).setup().visible().get();
        assertEquals("Alphabets", ((TextView) main.findViewById(R.id.title1)).getText().toString());
        GridView grid = main.findViewById(R.id.gridview);
        assertEquals(26, grid.getAdapter().getCount());
        // Children exist only after visible lays the grid out.
        assertNotEquals(0, grid.getChildCount());
    }

    @Test
    public void tapOpensAlphabetWithThatWordsResources() {
        Main main = Robolectric.buildActivity(Main.class).setup().visible().get();
        GridView grid = main.findViewById(R.id.gridview);

        // Position 2 is the third word, cat.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Alphabet.class.getName(), intent.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing extra fails as a mismatch.
        assertEquals(R.drawable.cat, intent.getIntExtra("image", 0));
        assertEquals(R.raw.cat, intent.getIntExtra("sound", 0));
        assertEquals(R.string.cat, intent.getIntExtra("text", 0));
        assertEquals(R.array.cat, intent.getIntExtra("soundMark", 0));

        // Every word has its four resources, and the grid shows the picture of the word it opens.
        for (int position = 0; position < 26; position++) {
            // A null view is passed because the grid may not have a child for every position on
            // screen.
            grid.performItemClick(null, position, position);
            intent = shadowOf(main).getNextStartedActivity();
            // getItem returns a boxed Integer and the int extra is boxed too, so the values are
            // compared, tying the grid's order to the pictures each tap opens.
            assertEquals(grid.getAdapter().getItem(position), intent.getIntExtra("image", 0));
            for (String extra : new String[]{"sound", "text", "soundMark"}) {
                assertNotEquals(extra + " of " + position, 0, intent.getIntExtra(extra, 0));
            }
        }
    }
}
