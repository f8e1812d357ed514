package sollaTix;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts MainActivity as the launcher does and finds the rows of its tone list.
 */
class AppScreen {
    static ActivityController<MainActivity> start() {
        // A new process starts with an idle player and no tone marked as playing.
        MainActivity.mediaPlayer = new MediaPlayer();
        // setup drives create, start and resume, as a launch does.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs posted work such as the list's first layout, so rows can be found.
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Gives a holder only for rows that are laid out, so positions off screen fail here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Lets Robolectric's player open the raw tone, as MediaPlayer.create asks for it.
     */
    static void playable(MainActivity activity, String name) {
        int res = activity.getResources().getIdentifier(name, "raw", activity.getPackageName());
        // The data source must match the android.resource uri that MediaPlayer.create asks for.
        // MediaInfo gives a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + res),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
}
