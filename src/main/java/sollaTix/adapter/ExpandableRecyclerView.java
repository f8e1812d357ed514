/*
 * Lists bundled tones as rows with a title, a play/pause button and an equalizer, playing each
 * tone from a raw resource through the shared static MainActivity.mediaPlayer. The static ringtone
 * field records which file was last started, and every start or stop calls notifyDataSetChanged so
 * that the rows rebind; only the row whose file matches ringtone while the player is playing shows
 * the pause icon and animated bars. Tapping a row opens an option dialog that sets the tone as
 * ringtone, alarm, notification or contact tone, or shares it, through SetTone. Before that it
 * checks the write-settings or contacts permission. Audio focus is requested before each start and
 * given back on stop or completion.
 */
package sollaTix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import sollaTix.MainActivity;
import sollaTix.R;
import sollaTix.sqLite.SongHelper;
import sollaTix.utils.Const;
import sollaTix.utils.SetTone;

import java.util.List;

public class ExpandableRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Item> data;
    boolean[] br, r111;
    /**
     * File name of the tone last started from any instance, because the field is static; a stop
     * sets it to null. It is compared with equals only while the player is playing, so it must be
     * set whenever playback was started here.
     */
    public static String ringtone;
    Context _context;
    SongHelper songHelper;
    AudioManager audioManager;
    /**
     * The focus request, or the listener on older systems, is kept so that abandonAudioFocus can
     * give back the same object that was registered.
     */
    AudioFocusRequest mFocusRequest;
    AudioAttributes mPlaybackAttributes;
    AudioManager.OnAudioFocusChangeListener mFocusListener;
    MainActivity activity;

    /**
     * The activity is used as the context and also for showAd, the contact permission calls and
     * startActivityForResult.
     */
    public ExpandableRecyclerView(MainActivity activity, List<Item> data) {
        _context = activity;
        this.data = data;
        br = new boolean[data.size()];
        r111 = new boolean[data.size()];
        songHelper = new SongHelper(_context);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row is inflated from recycle_header.
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.recycle_header, parent, false);
        return new ListHeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A recycled holder may still show another row's playing state, so the row is first reset
        // to idle and then switched to playing only when it matches.
        final Item item = data.get(position);

            final ListHeaderViewHolder itemControllerHeader = (ListHeaderViewHolder) holder;
            itemControllerHeader.rItem = item;
            itemControllerHeader.header_title.setText(item.dText);
            itemControllerHeader.equalizer.stopBars();
            itemControllerHeader.equalizer.setVisibility(View.GONE);
            itemControllerHeader.btn_play.setImageResource(R.drawable.ic_play);
            itemControllerHeader.imgMore.setVisibility(View.VISIBLE);
            // MainActivity.mediaPlayer is dereferenced directly here, so it must exist before the
            // first bind.
            if (MainActivity.mediaPlayer.isPlaying()) {
                if (ringtone.equals(item.fileName)) {
                    itemControllerHeader.equalizer.animateBars();
                    itemControllerHeader.equalizer.setVisibility(View.VISIBLE);
                    itemControllerHeader.btn_play.setImageResource(R.drawable.ic_pause);
                    itemControllerHeader.imgMore.setVisibility(View.GONE);
                }
            }
            // There are three cases: tapping the playing tone stops it, tapping another tone while
            // one plays switches to the new one, and tapping while nothing plays starts the tapped
            // tone.
            itemControllerHeader.btn_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.mediaPlayer.isPlaying()) {
                        if (ringtone.equals(item.fileName)) {
                            // Clearing ringtone and rebinding every row leaves no row in the
                            // playing state.
                            ringtone = null;
                            MainActivity.mediaPlayer.stop();
                            abandonAudioFocus();
                            itemControllerHeader.equalizer.stopBars();
                            itemControllerHeader.equalizer.setVisibility(View.GONE);
                            itemControllerHeader.btn_play.setVisibility(View.VISIBLE);
                            itemControllerHeader.imgMore.setVisibility(View.VISIBLE);
                            ((ImageView) v).setImageResource(R.drawable.ic_play);
                            ExpandableRecyclerView.this.notifyDataSetChanged();
                        } else {
                            // The old player is stopped, reset and released before the new one is
                            // created; a released player cannot be started again.
                            ringtone = item.fileName;
                            if (MainActivity.mediaPlayer != null) {
                                MainActivity.mediaPlayer.stop();
                                MainActivity.mediaPlayer.reset();
                                MainActivity.mediaPlayer.release();
                            }
                            // raw resource name is the file name without its extension
                            final String name = ringtone.substring(0, ringtone.lastIndexOf('.'));
                            // The resource name is the part before the last dot, e.g. "bell.mp3"
                            // gives "bell" and the id of raw resource bell. A file name with no
                            // dot makes lastIndexOf return -1, and substring(0, -1) throws.
                            int res = _context.getResources().getIdentifier(name, "raw", _context.getPackageName());

                            // MediaPlayer.create returns a player that is already prepared, so
                            // start can follow directly.
                            MainActivity.mediaPlayer = MediaPlayer.create(_context, res);
                            requestAudioFocus();
                            MainActivity.mediaPlayer.start();
                            notifyDataSetChanged();
                            activity.showAd();

                            // When the tone ends, the player is no longer playing, so the rebind
                            // shows every row as idle even though ringtone still holds the name.
                            MainActivity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    abandonAudioFocus();
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        // Nothing is playing, so the tapped tone starts with the same steps as a
                        // switch; a stopped or completed player left from before is released
                        // first.
                        ringtone = item.fileName;
                        if (MainActivity.mediaPlayer != null) {
                            MainActivity.mediaPlayer.stop();
                            MainActivity.mediaPlayer.reset();
                            MainActivity.mediaPlayer.release();
                        }
                        final String name = ringtone.substring(0, ringtone.lastIndexOf('.'));
                        int res = _context.getResources().getIdentifier(name, "raw", _context.getPackageName());

                        MainActivity.mediaPlayer = MediaPlayer.create(_context, res);
                        requestAudioFocus();
                        MainActivity.mediaPlayer.start();
                        notifyDataSetChanged();
                        activity.showAd();
                        MainActivity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                abandonAudioFocus();
                                notifyDataSetChanged();
                            }
                        });
                    }

                }
            });
            // Tapping anywhere on the row opens a title-less dialog with the five actions for this
            // row's tone.
            itemControllerHeader.relativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    final Dialog optionDialog = new Dialog(_context);
                    optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    optionDialog.setContentView(R.layout.option_d);
                    LinearLayout relativeViewRingtone = optionDialog.findViewById(R.id.relativeViewRingtone);
                    LinearLayout relativeViewAlaram = optionDialog.findViewById(R.id.relativeViewAlaram);
                    LinearLayout relativeViewNotification = optionDialog.findViewById(R.id.relativeViewNotification);
                    LinearLayout relativeViewContact = optionDialog.findViewById(R.id.relativeViewContact);
                    LinearLayout relativeViewShare = optionDialog.findViewById(R.id.relativeViewShare);


                    relativeViewRingtone.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The position argument is not used by setdefault. The tone types are
                            // passed through to SetTone.
                            setdefault(item.fileName, item.dText, RingtoneManager.TYPE_RINGTONE, _context, position - 1);
                            optionDialog.dismiss();
                        }
                    });

                    relativeViewAlaram.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            setdefault(item.fileName, item.dText, RingtoneManager.TYPE_ALARM, _context, position - 1);
                            optionDialog.dismiss();
                        }
                    });
                    relativeViewNotification.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            setdefault(item.fileName, item.dText, RingtoneManager.TYPE_NOTIFICATION, _context, position - 1);
                            optionDialog.dismiss();
                        }
                    });
                    relativeViewContact.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The selection is stored in Const before the permission is checked,
                            // so it is already set if the permission request is made.
                            Const.selFile = item.fileName;
                            Const.selTone = item.dText;
                            if(activity.checkContactPermission())
                                new SetTone(item.fileName, item.dText, null, 100, _context).execute("");
                            else
                                activity.requestContactPermission();
                            optionDialog.dismiss();
                        }
                    });
                    relativeViewShare.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The contact and share rows pass the codes 100 and 101 to SetTone
                            // where the other rows pass a RingtoneManager type.
                            new SetTone(item.fileName, item.dText, null, 101, _context).execute("");
                            optionDialog.dismiss();
                        }
                    });
                    optionDialog.show();
                }
            });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's views once per inflated row; rItem is replaced with the bound item on every
     * bind.
     */
    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView header_title;
        public RelativeLayout relativeLayout;
        public ImageView btn_play;
        public ImageView imgMore;
        EqualizerView equalizer;
        public Item rItem;

        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            header_title = itemView.findViewById(R.id.header_title);
            relativeLayout = itemView.findViewById(R.id.relativeFull);
            btn_play = itemView.findViewById(R.id.btn_play);
            equalizer = itemView.findViewById(R.id.equalizer_view);
            imgMore = itemView.findViewById(R.id.moreImg);

        }
    }

    /**
     * Sets the tone for the given type through SetTone. From Android 6.0 on, changing system tones
     * needs the write-settings permission, which only the system settings screen can grant. So
     * when Settings.System.canWrite is false, a dialog explains this and the tone is not set.
     */
    public void setdefault(final String fName, final String dName, final int stype, final Context context, int position) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.sys_permission));
                builder.setMessage(context.getString(R.string.permission_msg));
                builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The pending file, title and type are kept in Const before the settings
                        // screen opens, with request code 3 in startActivityForResult.
                        Const.selFile = fName;
                        Const.selTone = dName;
                        Const.selType = stype;
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The "package:" data limits the settings screen to this app's own
                        // permission entry.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        activity.startActivityForResult(intent, 3);
                    }
                });
                builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                // Returning here keeps SetTone from running until the permission has been granted.
                return;
            }
        }
        new SetTone(fName, dName, null, stype, context).execute("");
    }


    /**
     * Asks for lasting media focus, giving back the one held for the previous tone. The
     * focus-change listeners do nothing, so a lost focus does not pause playback.
     */
    private boolean requestAudioFocus() {
        audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
        // Gives back the previous focus before the stored request or listener is replaced, so the
        // old one can still be abandoned.
        abandonAudioFocus();
        int result;
        // From Android 8.0 focus is requested with an AudioFocusRequest built from the media
        // attributes; older versions use the stream-based call with STREAM_MUSIC.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPlaybackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(mPlaybackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(
                            new AudioManager.OnAudioFocusChangeListener() {
                                @Override
                                public void onAudioFocusChange(int i) {
                                }
                            }, new Handler())
                    .build();
            result = audioManager.requestAudioFocus(mFocusRequest);
        } else
            result = audioManager.requestAudioFocus(
                    mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int i) {
                        }
                    },
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);


        // Returns true only when focus was granted; a delayed or failed request gives false. Both
        // callers start playback whatever the result.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

    }

    /**
     * Gives back the focus that requestAudioFocus took, once the tone stops or ends.
     */
    private void abandonAudioFocus() {
        // Each branch abandons only what the same branch of requestAudioFocus stored; before the
        // first request both are null and nothing is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mFocusRequest != null)
                audioManager.abandonAudioFocusRequest(mFocusRequest);
        } else if (mFocusListener != null)
            audioManager.abandonAudioFocus(mFocusListener);
    }

}
