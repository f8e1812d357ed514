/*
 * Drives each set-as option through the tone list's option dialog and checks the result in the
 * media store, system settings or contacts. Tasks run inline through the overridden executor, and
 * the looper is idled after each tap so that onPostExecute and the dialogs take effect. Every test
 * starts without write-settings or contact permissions, so each test either grants them first or
 * walks through the prompts. mediaTitle maps what a setting or uri points to back to the title of
 * the media row.
 */
package sollaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sollaTix.AppScreen.idle;
import static sollaTix.AppScreen.row;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SetToneTest {
    /**
     * Started anew in setUp for each test, with the shared player reset by AppScreen.start.
     */
    MainActivity activity;

    @Before
    public void setUp() {
        // SetTone's work runs at once; its result still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = AppScreen.start().get();
        // As after install: writing settings rests on the WRITE_SETTINGS grant, none granted yet.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // Denied explicitly, so the contact check fails until a test grants the permissions.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    @Test
    public void setAsRingtoneNotificationAndAlarm() {
        // Granting first lets each choice go straight to setting the tone, without the settings
        // dialog.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        // Rows 0, 1 and 2 are the tones whose titles the assertions below expect.
        choose(0, R.id.relativeViewRingtone);
        choose(1, R.id.relativeViewNotification);
        choose(2, R.id.relativeViewAlaram);
        assertEquals("3D Sound", mediaTitle(Settings.System.RINGTONE));
        assertEquals("Alert", mediaTitle(Settings.System.NOTIFICATION_SOUND));
        assertEquals("Apple Business Tone", mediaTitle(Settings.System.ALARM_ALERT));
    }

    @Test
    public void contactToneAsksForPermissionThenAContact() {
        choose(1, R.id.relativeViewContact);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // Calls the handler directly, as if the user allowed both permissions; since the handler
        // checks the grant again, the grant above is what counts.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        idle();

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // The picker returns contact 7, which should start a second task carrying that uri.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        idle();

        ShadowContentResolver.UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        // The stored custom ringtone must name the media row copied for row 1.
        assertEquals("Alert", mediaTitle(update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE)));
    }

    @Test
    public void shareSendsTheToneToAChooser() {
        choose(3, R.id.relativeViewShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/mpeg", send.getType());
        assertEquals("Awsome Tune", mediaTitle(send.getParcelableExtra(Intent.EXTRA_STREAM).toString()));
    }

    @Test
    public void refusedPermissionsSetNothing() {
        choose(1, R.id.relativeViewContact);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A refusal with no grant: the check fails, so no picker starts.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        idle();
        // Robolectric records the permission prompt as a started activity, and the next assertion
        // shows that nothing followed it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(shadowOf(activity.getContentResolver()).getUpdateStatements().isEmpty());

        choose(0, R.id.relativeViewRingtone);
        // Declining the write-settings dialog opens nothing.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        choose(0, R.id.relativeViewRingtone);
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
        // Code 3 is the request code that MainActivity.onActivityResult matches before retrying.
        assertEquals(3, settings.requestCode);
        // Returning while still not allowed sets no ringtone.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));

        // Allowed on the settings screen: the tone chosen before is set on return.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        // The result code is the same CANCELED as before, because the handler looks at the grant,
        // not at the result code.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("3D Sound", mediaTitle(Settings.System.RINGTONE));
    }

    private void choose(int position, int option) {
        // Tapping the row opens its option dialog, and the option is then picked from the latest
        // dialog.
        row(activity, position).findViewById(R.id.relativeFull).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        idle();
    }

    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * The title of the media row that a setting names, or that a uri string names.
     */
    private String mediaTitle(String setting) {
        String value = setting.startsWith("content:") ? setting : Settings.System.getString(activity.getContentResolver(), setting);
        Uri uri = Uri.parse(value);
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.TITLE}, null, null, null)) {
            // Only the first row is read, since the uri names a single media item.
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
