package uk.me.lewisdeane.holodictionary;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

/**
 * Shows the favourites stored in HistoryTable. The three lists are parallel and shared by
 * reference with the adapter, so they are changed in place (clear and add) and never reassigned.
 */
public class FavouriteActivity extends Activity{
	
	CustomAdapter mAdapter;
    ListView mListView;
    TextView noResultsTV;

    Typeface[] mTypeface = new Typeface[3];
    
    SystemBarTintManager tintManager;

    ArrayList<String> titles = new ArrayList<String>();
    ArrayList<String> definitions = new ArrayList<String>();
    ArrayList<String> examples = new ArrayList<String>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        mTypeface[0] = Typeface.createFromAsset(getResources().getAssets(), "RobotoSlab-Regular.ttf");
        mTypeface[1] = Typeface.createFromAsset(getResources().getAssets(), "RobotoSlab-Light.ttf");
        mTypeface[2] = Typeface.createFromAsset(getResources().getAssets(), "RobotoCondensed-Regular.ttf");
        
        //fills array list with data from sqlite database
        fillLists();

        mAdapter = new CustomAdapter(this, R.layout.lv_item, titles, definitions, examples);
        mListView = (ListView) findViewById(R.id.favouriteLV);
        noResultsTV = (TextView) findViewById(R.id.noResultsTV2);

        //change font
        noResultsTV.setTypeface(mTypeface[1]);

        //sets adapter to listview
        mListView.setAdapter(mAdapter);

        //if item clicked in list
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                //opens AlertDialog to display the currently selected item and allows the word to be unfavourited or copied
                openAlertDialog(titles.get(position), definitions.get(position), examples.get(position));
				
			}
		});

        // This needs noResultsTV looked up and the lists filled. setStyle needs mTypeface[0]
        // loaded.
        checkIfFavExists();
        setStyle();
	}
	
	/**
	 * The message is hidden first, so a stale "No favourite words yet." disappears once the list
	 * has items.
	 */
	public void checkIfFavExists(){
		//if there are no items in the favourite list then display a TextView saying this
		noResultsTV.setVisibility(View.GONE);
		if(titles.size() == 0){
			noResultsTV.setVisibility(View.VISIBLE);
			noResultsTV.setText("No favourite words yet.");
		}
	}
	
	public void openAlertDialog(String _title, String _def, String _examp){
		//builds AlertDialog which displays the information for the current selected word
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// A whitespace-only example counts as absent, and the dialog shows only the definition.
		if(_examp.trim().length() > 0)
			builder.setMessage("Definition: " + _def + "\n\nUsage: " + _examp);
		else
			builder.setMessage("Definition: " + _def);
		builder.setTitle(_title);
		// Kept in a final array so the button listeners can read the values.
		final String[] parts = {_title, _def, _examp};
		builder.setPositiveButton("Copy", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				//copies the current selected word definition into the users' clipboard
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		    	// Only the definition is copied, not the title or usage.
		    	ClipData clip = ClipData.newPlainText("COPY", parts[1]);
		    	clipboard.setPrimaryClip(clip);
			}
		});
		builder.setNegativeButton("Unfavourite", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				//unfavourite the word
				removeFromFavourites(parts);
            }
		});
		builder.show();
	}
	
	public void fillLists(){
		Database db = new Database(this);
		SQLiteDatabase sqliteDB = db.getReadableDatabase();
		//opens database and retrieves all items, sorted alphabetically and places into array lists
		Cursor cursor = sqliteDB.query("HistoryTable", new String[] {"TITLE", "DEFINITION", "EXAMPLE"}, null, null, null, null, "TITLE COLLATE NOCASE DESC");
		if(cursor != null){
			// If moveToFirst fails the table is empty and the lists stay empty. The three
			// requested columns keep the column count at 3.
			if(cursor.moveToFirst()){
				if(cursor.getColumnCount() != 0){
				cursor.moveToFirst();
					do{
						titles.add(0, cursor.getString(0));
						definitions.add(0, cursor.getString(1));
						examples.add(0, cursor.getString(2));
					}while(cursor.moveToNext());
				}
			}
		}
		// Each call opens its own Database and closes the cursor, the connection and the helper
		// before returning.
		cursor.close();
		sqliteDB.close();
		db.close();
	}

    public void clearLists(){
    	//clears all array lists (used before refilling the list)
        titles.clear();
        definitions.clear();
        examples.clear();
    }

    public void removeFromFavourites(String[] _parts){
    	//removes selected word from sqlite database
    	Database db = new Database(this);
    	SQLiteDatabase sqliteDB = db.getWritableDatabase();
    	// Rows are matched by definition text, not title, so every favourite sharing that
    	// definition is removed together.
    	sqliteDB.delete("HistoryTable", "DEFINITION=?", new String[] {_parts[1]});
		sqliteDB.close();
		db.close();
		
    	//applies changes to the listview by clearing, recreating with fillLists() and notifying list view of the dataSet change
    	clearLists();
    	fillLists();
		checkIfFavExists();
    	mAdapter.notifyDataSetChanged();
    }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.favourite, menu);
        return true;
    }
    
    public void setStyle(){
    	ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0099CC")));
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(Color.parseColor("#0099CC"));

        // The custom view replaces the action bar title; tapping it goes back like the up button.
        View v = (LayoutInflater.from(this)).inflate(R.layout.action_bar_title_fav, null);
        final TextView actionBarTV = (TextView) v.findViewById(R.id.title);
        actionBarTV.setTypeface(mTypeface[0]);
        actionBarTV.setTextColor(Color.WHITE);
        actionBarTV.setText("Favourites");
        actionBarTV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				onBackPressed();//when ActionBar TextView is pressed, the activity is returned to the previous activity
			}
		});
        actionBar.setCustomView(v);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()){
			// The home/up button enabled in setStyle goes back.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
}
