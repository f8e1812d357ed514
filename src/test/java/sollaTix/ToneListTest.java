/*
 * Tests the tone list screen. It checks that the seeded set of 50 tones appears once across
 * repeated starts and after recreation. It checks that the play button plays, stops and switches
 * tones with the matching row look, and that pausing the activity stops playback. It also checks
 * SongHelper's queries and favourite flags over the seeded table.
 */
package sollaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sollaTix.AppScreen.idle;
import static sollaTix.AppScreen.row;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sollaTix.sqLite.SongHelper;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ToneListTest {

    @Test
    public void startShowsTheSeededTonesOnce() {
        // The first start seeds the table; the second start finds it non-empty and must not seed
        // again, so the count stays 50.
        AppScreen.start();
        MainActivity activity = AppScreen.start().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("Tones", pager.getAdapter().getPageTitle(0));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(50, list.getAdapter().getItemCount());
        assertEquals("3D Sound", ((TextView) row(activity, 0).findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void recreatedScreenStillListsTheTones() {
        // recreate destroys and rebuilds the activity, so onCreate runs against a table that is
        // already seeded.
        ActivityController<MainActivity> controller = AppScreen.start().recreate();
        idle();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        assertEquals(50, list.getAdapter().getItemCount());
    }

    @Test
    public void playButtonPlaysStopsAndSwitchesTones() {
        ActivityController<MainActivity> controller = AppScreen.start();
        MainActivity activity = controller.get();
        // Both tones need media info before their rows can play.
        AppScreen.playable(activity, "threedsound");
        AppScreen.playable(activity, "alert");

        tapPlay(activity, 0);
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertPlayingLook(activity, 0, true);

        // A second tap on the playing row stops it.
        tapPlay(activity, 0);
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertPlayingLook(activity, 0, false);

        // Starting row 0 and then tapping row 1 switches tones, and row 0 goes back to its idle
        // look.
        tapPlay(activity, 0);
        tapPlay(activity, 1);
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertPlayingLook(activity, 0, false);
        assertPlayingLook(activity, 1, true);

        // Pausing the activity must stop the shared player.
        controller.pause();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void songHelperAnswersFromTheSeededTable() {
        SongHelper songs = new SongHelper(AppScreen.start().get());
        List<String> names = songs.getShowNameByCat("1");
        assertEquals(50, names.size());
        // Index 49 is the last of the 50 names.
        assertEquals("Work Calling", names.get(49));
        assertEquals("alert", songs.getNameByShowName("Alert"));
        // getItemByCat keeps the extension in fileName, while getNameByShowName returns the bare
        // name.
        assertEquals("alert.mp3", songs.getItemByCat("1").get(1).fileName);

        songs.addFavourites("Alert");
        assertEquals("1", songs.getFavByShowName("Alert"));
        assertEquals(Collections.singletonList("Alert"), songs.getShowNameByFavourites("1"));
        songs.removeFavourites("Alert");
        assertEquals("0", songs.getFavByShowName("Alert"));
        // An unknown show name gives null rather than "0".
        assertNull(songs.getFavByShowName("nope"));
    }

    private static void tapPlay(MainActivity activity, int position) {
        row(activity, position).findViewById(R.id.btn_play).performClick();
        idle();
    }

    private static void assertPlayingLook(MainActivity activity, int position, boolean playing) {
        View row = row(activity, position);
        ImageView play = row.findViewById(R.id.btn_play);
        // Compares the resource the drawable was created from, not the drawable instance.
        assertEquals(playing ? R.drawable.ic_pause : R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        // While the row plays, the equalizer is shown in place of the more icon.
        assertEquals(playing ? View.VISIBLE : View.GONE, row.findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(playing ? View.GONE : View.VISIBLE, row.findViewById(R.id.moreImg).getVisibility());
    }
}
