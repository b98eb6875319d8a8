/*
 * Shows a list of entries loaded by a cursor loader and opens a video screen for the tapped entry.
 * onCreateView inflates the layout and finds the list, then onActivityCreated builds the inner
 * adapter, binds it and starts loader 2. When loading ends, the cursor is swapped into the
 * adapter, which caches the column indexes for "id", "url" and "name". A click reads the url and
 * name of that row through the adapter and passes both to VideoActivity.start.
 */
package com.norletra.iptvhome.example.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.norletra.iptvhome.R;
import com.norletra.iptvhome.example.activities.VideoActivity;
import com.norletra.iptvhome.example.data.PlaylistLogger;

public class FileListFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * A device file list adapter.
     */
    private FileListAdapter adapter;

    /**
     * Set in onCreateView and used in onActivityCreated, so onCreateView must run first.
     */
    private ListView listView;

    /**
     * Return a new instance of Fragment.
     *
     * @return a new instance.
     */
    public static FileListFragment newInstance() {
        return new FileListFragment();
    }

    /**
     * called when the {@link Fragment} has to create the view.
     */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // With attachToRoot false, inflate returns the layout root itself, which becomes this
        // fragment's view.
        final ViewGroup result = (ViewGroup) inflater.inflate(R.layout.fragment_file_list, container, false);
        listView = result.findViewById(R.id.file_list_view);
        return result;
    }

    /**
     * create, connect and load data on the {@link ListView}.
     */
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Activity activity = getActivity();
        // The adapter starts with no cursor, so rows appear only after onLoadFinished swaps one
        // in.
        adapter = new FileListAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list position is used directly as the cursor row, and a position past the
                // end yields empty strings for url and name.
                VideoActivity.start(activity, adapter.getUrl(position),adapter.getName(position));
            }
        });
        // Loader id 2 takes no arguments, and if a loader with this id already exists, initLoader
        // reuses it and delivers its last result instead of calling onCreateLoader again.
        getLoaderManager().initLoader(2, null, this);
    }



    /**
     * {@link LoaderManager.LoaderCallbacks} implemented
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // The id and args are ignored, so every loader this fragment asks for is a file cursor
        // loader built on the activity.
        return new PlaylistLogger.FileCursorLoader(getActivity());
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<Cursor> loader, final Cursor data) {
        // This calls the adapter's own swapCursor override, which also refreshes the cached column
        // indexes from the new cursor.
        adapter.swapCursor(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Nothing is done on reset, so the adapter keeps whatever cursor it last received.
     */
    @Override
    public void onLoaderReset(@NonNull final Loader<Cursor> loader) {
    }

    /**
     * The main adapter that backs the ListView.
     */
    final class FileListAdapter extends SimpleCursorAdapter {

        /**
         * The indexes start at -1 and are filled by swapCursor, and getColumnIndex also gives -1
         * when a column is absent.
         */
        private int idColumn = -1;
        private int urlColumn = -1;
        private int nameColumn = -1;

        public FileListAdapter(final Context context) {
            // Each row uses a two-line layout: "name" goes to text1 and "url" to text2. The null
            // cursor and flags 0 mean there is no cursor yet and no automatic requery or content
            // observer.
            super(context, android.R.layout.simple_list_item_2, null,
                    new String[]{"name", "url"},
                    new int[]{android.R.id.text1, android.R.id.text2},
                    0);
        }

        @Override
        public Cursor swapCursor(final Cursor newCursor) {
            // The indexes are read from the new cursor right after the swap because getItemId,
            // getUrl and getName all depend on them, so newCursor must not be null here.
            final Cursor oldCursor = super.swapCursor(newCursor);
            idColumn = newCursor.getColumnIndex("id");
            urlColumn = newCursor.getColumnIndex("url");
            nameColumn = newCursor.getColumnIndex("name");

            return oldCursor;
        }

        @Override
        public long getItemId(final int position) {
            // Returns 0 for a row that getCursorAt rejects, otherwise the "id" column of that row.
            final Cursor c = getCursorAt(position);
            if (c == null) {
                return 0;
            }

            return c.getLong(idColumn);
        }

        Cursor getCursorAt(final int position) {
            final Cursor c = getCursor();
            // Null for an empty cursor or a position at or beyond the count: with 3 rows, position
            // 3 gives null. Negative positions are not checked.
            if (c.getCount() == 0 || position >= c.getCount()) {
                return null;
            }

            // This moves the adapter's one shared cursor, so the returned cursor reads this row
            // only until another call moves it.
            c.moveToPosition(position);
            return c;
        }

        /**
         * Gives the "url" column of the row, or an empty string when the row is out of range.
         */
        public String getUrl(final int position) {
            final Cursor c = getCursorAt(position);
            if (c == null) {
                return "";
            }

            return c.getString(urlColumn);
        }

        /**
         * Gives the "name" column of the row, or an empty string when the row is out of range.
         */
        public String getName(final int position) {
            final Cursor c = getCursorAt(position);
            if (c == null) {
                return "";
            }

            return c.getString(nameColumn);
        }


    }
}
