/*
 * Tests the ad dialog end to end and the ad adapter's handling of incomplete JSON. In the first
 * test, playing the first tone is expected to open the dialog. The test then reads the first
 * card's name, waits for its icon to load and taps the card to check the store link it opens. The
 * second test builds adapters directly and refreshes one to show that JSON without a list keeps
 * the cards already there.
 */
package sollaTix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sollaTix.AppScreen.idle;
import static sollaTix.AppScreen.row;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sollaTix.adapter.AdViewAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdCardsTest {

    @Test
    public void playingAToneShowsCardsThatOpenTheirLink() throws Exception {
        MainActivity activity = AppScreen.start().get();
        // Without this media info, Robolectric's player cannot prepare the tone.
        AppScreen.playable(activity, "threedsound");
        row(activity, 0).findViewById(R.id.btn_play).performClick();
        idle();

        RecyclerView cards = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        assertEquals(3, cards.getAdapter().getItemCount());
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sample App One", ((TextView) card.findViewById(R.id.tvName)).getText().toString());
        // Glide loads the icon, orange ad1.png, off the main thread.
        ImageView icon = card.findViewById(R.id.imageView);
        // Polls up to 50 times, 100 ms apart, which gives the load about five seconds before the
        // final assertion.
        for (int i = 0; i < 50 && centre(icon) != 0xffef6c00; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(0xffef6c00, centre(icon));

        card.findViewById(R.id.cardView).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.example.adone", open.getDataString());
    }

    private static int centre(ImageView image) {
        // Reads pixel (24, 24) of the icon's bitmap, so the drawable must already be a
        // BitmapDrawable.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(24, 24);
    }

    @Test
    public void missingKeysGiveNoCardsAndKeepTheOldOnes() throws Exception {
        MainActivity activity = AppScreen.start().get();
        String list = "\"list\": [{\"id\": \"a\", \"nm\": \"A\", \"ic\": \"a.png\"}]";
        // A list without url gives no cards, and so does a url without a list.
        assertEquals(0, new AdViewAdapter(activity, new JSONObject("{" + list + "}")).getItemCount());
        AdViewAdapter adapter = new AdViewAdapter(activity, new JSONObject("{\"url\": \"file:///android_asset/\"}"));
        assertEquals(0, adapter.getItemCount());

        adapter.refresh(new JSONObject("{\"url\": \"file:///android_asset/\", " + list + "}"));
        assertEquals(1, adapter.getItemCount());
        // A refresh that lacks a list leaves the earlier card in place.
        adapter.refresh(new JSONObject("{\"url\": \"file:///android_asset/\"}"));
        assertEquals(1, adapter.getItemCount());
    }
}
