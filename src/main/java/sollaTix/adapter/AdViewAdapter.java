/*
 * Shows a JSON list of ad entries as cards in a RecyclerView, each with a name and an icon loaded
 * through Glide; tapping a card opens a link with a view intent. The constructor and refresh read
 * the "list" array and the "url" icon prefix from the object. Each bind builds the icon address
 * from that prefix and the entry's "ic" value, and builds the link from the share-link string
 * resource and the entry's "id" value.
 */
package sollaTix.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import sollaTix.R;
import sollaTix.utils.Const;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolder> {

    Context context;
    JSONArray adList;
    String iconPath, appLink;
    LayoutInflater inflater;

    public AdViewAdapter(Context context, JSONObject object) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // If either key is missing, the catch replaces the list with an empty array, so
        // getItemCount returns 0 and no card is bound.
        try {
            adList = object.getJSONArray("list");
            iconPath = object.getString("url");
        } catch (JSONException e) {
            adList = new JSONArray();
        }
        appLink = context.getString(R.string.menu_share_link);
    }

    /**
     * Replaces the shown entries with a new JSON object; notifyDataSetChanged is reached only when
     * both "list" and "url" were read without an exception.
     */
    public void refresh(JSONObject object) {
        try {
            adList = object.getJSONArray("list");
            iconPath = object.getString("url");
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ad_item, parent, false);
        return new AdViewHolder(view);

    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        try {
            JSONObject jsonObject = adList.getJSONObject(position);
            // Both values are plain concatenations with no separator added, e.g. prefix "icons/"
            // and ic "a.png" give "icons/a.png"; the prefix must already end with whatever
            // separator the address needs.
            final String iPath = iconPath + jsonObject.getString("ic");
            final String path = appLink + jsonObject.getString("id");
            holder.tvName.setText(jsonObject.getString("nm"));
            Glide.with(context).load(iPath).apply(Const.albumoption).into(holder.imageView);
            // The listener is set again on every bind because holders are recycled; each new
            // listener captures this entry's link.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent adIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
                    context.startActivity(adIntent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A recycled card must not keep the previous entry's name, icon or link.
            holder.tvName.setText("");
            Glide.with(context).clear(holder.imageView);
            holder.cardView.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return adList.length();
    }


}
