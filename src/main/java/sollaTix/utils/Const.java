package sollaTix.utils;

import com.bumptech.glide.request.RequestOptions;

import sollaTix.R;

/**
 * Values shared between the tone list and MainActivity, which receives permission and activity
 * results.
 */
public class Const {
    public static String selFile;
    public static String selTone;
    /**
     * Passed to SetTone as its type when the write-settings screen returns.
     */
    public static int selType;
    public static RequestOptions albumoption = new RequestOptions()
            .placeholder(R.drawable.ad_placeholder)
            .error(R.drawable.ad_placeholder);
}
