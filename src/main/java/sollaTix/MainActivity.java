/*
 * Hosts the tone list on a one-tab ViewPager, seeds the song table on the first start, and
 * receives the permission and activity results that the set-as options start. While the user
 * answers the contacts prompt, the write-settings screen or the contact picker, the chosen tone
 * waits in Const.selFile, Const.selTone and Const.selType. Each result handler reads those values
 * back and starts a new SetTone with them. showAd builds a dialog of ad cards from a JSON asset
 * bundled with the app.
 */
package sollaTix;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import sollaTix.adapter.AdViewAdapter;
import sollaTix.adapter.TabsPagerAdapter;
import sollaTix.sqLite.SongHelper;
import sollaTix.utils.Const;
import sollaTix.utils.SetTone;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Scanner;

/**
 * Shows the tone list in a one-page pager and receives the permission and activity results of its
 * set-as options.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Shared by every row of the list; each tone that starts replaces it.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Request code of the contacts prompt, matched in onRequestPermissionsResult.
     */
    static final int CONTACT_PERMISSION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SongHelper songHelper = new SongHelper(this);
        // Seeded once: a second insertSongs would double every row.
        if (songHelper.getAllSongs().isEmpty())
            songHelper.insertSongs();
        ViewPager pager = findViewById(R.id.pager);
        // One page, titled from tab_tones; the tests read this title back as "Tones".
        pager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(), new CharSequence[]{getString(R.string.tab_tones)}));
    }

    /**
     * Shows the ad cards listed in assets/ads.json.
     */
    public void showAd() {
        JSONObject object;
        try (Scanner scanner = new Scanner(getAssets().open("ads.json"), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // asset as one string.
            object = new JSONObject(scanner.useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            // A missing or malformed asset ends the call here, and no dialog is shown.
            e.printStackTrace();
            return;
        }
        Dialog adDialog = new Dialog(this);
        adDialog.setContentView(R.layout.recycler_list_view);
        RecyclerView recyclerView = adDialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AdViewAdapter(this, object));
        adDialog.show();
    }

    public boolean checkContactPermission() {
        // Both permissions are needed because a contact tone is written into the contact's own
        // row.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestContactPermission() {
        // The answer arrives in onRequestPermissionsResult under CONTACT_PERMISSION.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, CONTACT_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant is checked again instead of reading grantResults. On a grant, SetTone runs as
        // type 100 with no contact, which only opens the contact picker; a refusal starts nothing.
        if (requestCode == CONTACT_PERMISSION && checkContactPermission())
            new SetTone(Const.selFile, Const.selTone, null, 100, this).execute("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two flows return here. After the write-settings screen the stored type is set only if
        // writing is now allowed, whatever the result code. After the contact picker, the picked
        // contact uri goes to a second type-100 SetTone.
        super.onActivityResult(requestCode, resultCode, data);
        // 3 is the write-settings screen that the tone list opens before setting a tone.
        if (requestCode == 3 && Settings.System.canWrite(this))
            new SetTone(Const.selFile, Const.selTone, null, Const.selType, this).execute("");
        else if (requestCode == SetTone.PICK_CONTACT && resultCode == RESULT_OK && data != null)
            new SetTone(Const.selFile, Const.selTone, data.getData(), 100, this).execute("");
    }
}
