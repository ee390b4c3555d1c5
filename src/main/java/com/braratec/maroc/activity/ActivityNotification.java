/*
 * Lists stored notifications, newest first, as rows showing title and message. A local broadcast
 * on Constant.NEW_NOTI swaps in a fresh cursor, so registering the receiver in onCreate must stay
 * paired with unregistering it in onDestroy. When launched from a tapped push that carries a link,
 * it also opens that link.
 */
package com.braratec.maroc.activity;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.SimpleCursorAdapter;

import com.braratec.maroc.data.DatabaseHelper;
import com.braratec.maroc.utils.Constant;

public class ActivityNotification extends ListActivity {

    private DatabaseHelper mDatabaseHelper;
    private SimpleCursorAdapter mAdapter;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-queries on each broadcast. changeCursor closes the previous cursor, so no other
            // code may keep using it.
            mAdapter.changeCursor(mDatabaseHelper.getAllData());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatabaseHelper = new DatabaseHelper(this);
        // Flag 0 means the adapter never re-queries by itself, so only the receiver refreshes the
        // list. The table's _id column is what the cursor adapter requires.
        mAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, mDatabaseHelper.getAllData(),
                new String[]{"title", "message"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        setListAdapter(mAdapter);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter(Constant.NEW_NOTI));

        // A tapped push with a link opens it over the list.
        String url = getIntent().getStringExtra(Constant.FCM_URL);
        // Both conditions must hold: a push with a null or empty url starts nothing.
        if (getIntent().getBooleanExtra(Constant.FCM_PUSH, false) && !TextUtils.isEmpty(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
