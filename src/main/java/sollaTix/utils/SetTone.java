/*
 * Works in two steps. doInBackground inserts a new audio row into the media store and copies the
 * bundled raw tone into it. onPostExecute then applies the result on the main thread according to
 * type. Type 100 without a contact skips the copy and opens the contact picker instead;
 * MainActivity turns the picker's answer into a second task that carries the contact. A failed
 * copy yields null, and then nothing is set.
 */
package sollaTix.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import sollaTix.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a bundled tone into the media store, then sets it as ringtone (1), notification (2) or
 * alarm (4), as a contact's tone (100), or shares it (101).
 */
public class SetTone extends AsyncTask<String, Void, Uri> {
    /**
     * Request code of the contact picker; its result comes back to MainActivity.
     */
    public static final int PICK_CONTACT = 4;
    /**
     * Set once in the constructor and read on both the background and the main thread.
     */
    String fileName, displayName;
    Uri contact;
    int type;
    Context context;

    /**
     * contact is the picked contact for type 100, or null to let the user pick one first.
     */
    public SetTone(String fileName, String displayName, Uri contact, int type, Context context) {
        this.fileName = fileName;
        this.displayName = displayName;
        this.contact = contact;
        this.type = type;
        this.context = context;
    }

    @Override
    protected Uri doInBackground(String... params) {
        // Nothing is copied before a contact is known, so cancelling the picker leaves no media
        // row behind.
        if (type == 100 && contact == null)
            return null;
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, displayName);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // Contact tones (100) are flagged as ringtones; sharing (101) sets none of the three
        // flags.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE || type == 100);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // raw resource name is the file name without its extension
        String name = fileName.substring(0, fileName.lastIndexOf('.'));
        // For fileName alert.mp3 the name is alert, which is resolved to its id among the app's
        // raw resources.
        int res = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(res);
             OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream; both streams
            // close when the try block ends.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
            // The inserted media row stays, but the task reports null, so onPostExecute sets
            // nothing.
            return null;
        }
        return uri;
    }

    @Override
    protected void onPostExecute(Uri uri) {
        // Checked before uri, because doInBackground always returns null in this case.
        if (type == 100 && contact == null) {
            // MainActivity runs this task again with the contact that comes back.
            Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            ((Activity) context).startActivityForResult(pick, PICK_CONTACT);
            return;
        }
        if (uri == null)
            return;
        if (type == 101) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/mpeg");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // The chooser lets the user pick the receiving app, and the shared stream is the
            // media-store uri.
            context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
            return;
        }
        int label;
        if (type == 100) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
            // Stores the media uri as text in the custom ringtone column of the picked contact.
            context.getContentResolver().update(contact, values, null, null);
            label = R.string.contact;
        } else {
            // type is itself the RingtoneManager constant (1, 2 or 4), so it selects which default
            // is replaced.
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
            // Any type other than 1 or 2 that reaches this line is labelled as alarm.
            label = type == RingtoneManager.TYPE_RINGTONE ? R.string.ringtone
                    : type == RingtoneManager.TYPE_NOTIFICATION ? R.string.notification : R.string.alarm;
        }
        // tone_set receives the label's text as its format argument.
        Toast.makeText(context, context.getString(R.string.tone_set, context.getString(label)), Toast.LENGTH_SHORT).show();
    }
}
