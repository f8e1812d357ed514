/*
 * Looks up the name, icon and card views of one ad row once, when the row is created, so that
 * binding can reuse them.
 */
package sollaTix.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sollaTix.R;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public TextView tvName;
    public ImageView imageView;
    public CardView cardView;

    public AdViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tvName);
        imageView = itemView.findViewById(R.id.imageView);
        cardView = itemView.findViewById(R.id.cardView);
    }
}
