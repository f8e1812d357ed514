/*
 * Shows the stored songs of one category as a vertical list. setIndex stores the category in the
 * arguments, and onCreateView reads it back, queries SongHelper and builds the
 * ExpandableRecyclerView adapter from the returned items. On pause it pauses MainActivity's static
 * mediaPlayer, and on resume it redraws the rows.
 */
package sollaTix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sollaTix.MainActivity;
import sollaTix.R;
import sollaTix.adapter.ExpandableRecyclerView;
import sollaTix.sqLite.SongHelper;

public class GenralFragment extends Fragment {
    public RecyclerView recyclerview;
    public ExpandableRecyclerView recycleAdapterRegular;
    /**
     * Overwritten from the arguments when the view is created, so the value set by setIndex is the
     * one used.
     */
    int category = 0;
    SongHelper songHelper;

    /**
     * The tab index is zero-based while stored categories start at "1", so tab 0 reads category
     * "1". It is kept in the arguments too, which a recreated fragment gets back.
     */
    public void setIndex(int index) {
        category = index + 1;
        Bundle args = new Bundle();
        args.putInt("category", category);
        setArguments(args);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_list_view, container, false);
        recyclerview = view.findViewById(R.id.recyclerView);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter must exist before setAdapter, and building it needs the arguments from
        // setIndex.
        getListRecycleData();
        recyclerview.setAdapter(recycleAdapterRegular);
        return view;
    }

    public GenralFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity.mediaPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // ringtone is static, so this reset reaches every adapter instance, not just this tab's.
        ExpandableRecyclerView.ringtone = "";
        recycleAdapterRegular.notifyDataSetChanged();
        Log.d("Log", "" + category);
    }

    private void getListRecycleData() {
        category = getArguments().getInt("category");
        songHelper = new SongHelper(getContext());
        // Concatenating with "" turns the int into text, e.g. 1 becomes "1", to match the TEXT
        // category column.
        recycleAdapterRegular = new ExpandableRecyclerView((MainActivity) getActivity(), songHelper.getItemByCat("" + category));
    }

}
