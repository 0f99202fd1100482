package uk.me.lewisdeane.holodictionary;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Searches as the user types and shows up to ten results per word. Results can be favourited into
 * HistoryTable.
 */
public class MainActivity extends Activity {
	//initial variable declaration
	CustomAdapter adapter;

    ListView lv;

    EditText searchET;
    
	TextView[][] tv = new TextView[5][3];//2D array of TextViews for Word Heading, Definition and Example (or usage) and then 5 items.
	
	LinearLayout[] LL = new LinearLayout[5];

	Typeface[] mTypeface = new Typeface[3];

	TextView noResultsTV;

    SystemBarTintManager tintManager;

	//the search tasks that are currently running
	ArrayList<AsyncTask> searchRequests = new ArrayList<AsyncTask>();
	//An Array list of all of the headings (the word and its type e.g., "Run, Verb"), definitions and examples.
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<String> definitions = new ArrayList<String>();
	ArrayList<String> examples = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        checkForNetwork();

        // The adapter holds these lists by reference, so they must only be cleared and appended
        // to, never replaced.
        adapter = new CustomAdapter(this, R.layout.lv_item, titles, definitions, examples);
        lv = (ListView) findViewById(R.id.mainLV);

        searchET = (EditText) findViewById(R.id.searchET);

        noResultsTV = (TextView) findViewById(R.id.noResultsTV);
        
        mTypeface[0] = Typeface.createFromAsset(getResources().getAssets(), "RobotoSlab-Regular.ttf");
        mTypeface[1] = Typeface.createFromAsset(getResources().getAssets(), "RobotoSlab-Light.ttf");
        mTypeface[2] = Typeface.createFromAsset(getResources().getAssets(), "RobotoCondensed-Regular.ttf");
        
        searchET.setTypeface(mTypeface[0]);
        noResultsTV.setTypeface(mTypeface[1]);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                //opens AlertDialog to display the currently selected item and allows the word to be favourited or copied
                openAlertDialog(titles.get(position), definitions.get(position), examples.get(position));

			}
		});
        
        setStyle();
        
    	// The watcher is attached last because it uses noResultsTV, the adapter and the lists set
    	// up above.
    	searchET.addTextChangedListener(tw);
    }
    
    public void checkForNetwork(){
    	//check if there is an active network. If not, then display an AlertDialog informing the user
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	// The dialog only informs the user. Without a network, searches hit IOException and end
    	// with "No results".
    	if (netInfo == null || !netInfo.isConnectedOrConnecting()){
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle("No network available!");
			builder.setMessage("A network connection is needed to use this app.");
			builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
				}
			});
			builder.show();
    	}
    }
    
    public void openAlertDialog(String _title, String _def, String _examp){
		//builds AlertDialog which displays the information for the current selected word
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(_examp.trim().length() > 0)
			builder.setMessage("Definition: " + _def + "\n\nUsage: " + _examp);
		else
			builder.setMessage("Definition: " + _def);
		builder.setTitle(_title);
		final String[] parts = {_title, _def, _examp};
		builder.setPositiveButton("Copy", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				//copies the current selected word definition into the users' clipboard
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		    	ClipData clip = ClipData.newPlainText("COPY", parts[1]);
		    	clipboard.setPrimaryClip(clip);
			}
		});
		// Favourite state is keyed by definition text, the same key removeFromFavourites deletes
		// by.
		if(!isFav(parts[1])){
			builder.setNegativeButton("Favourite", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					//favourite the word
					addToFavourites(parts);
	            }
			});
		}else{
			builder.setNegativeButton("Unfavourite", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					//unfavourite the word
					removeFromFavourites(parts);
	            }
			});
		}
		builder.show();
	}

    public void removeFromFavourites(String[] _parts){
    	//removes selected word from sqlite database
    	Database db = new Database(this);
    	SQLiteDatabase sqliteDB = db.getWritableDatabase();
    	sqliteDB.delete("HistoryTable", "DEFINITION=?", new String[] {_parts[1]});
		sqliteDB.close();
		db.close();
    }
    
    /**
     * Returns true when any stored row has this exact definition. The three requested columns make
     * the column check always pass, so moveToFirst decides.
     */
    public boolean isFav(String _def){
		Database db = new Database(this);
		SQLiteDatabase sqliteDB = db.getReadableDatabase();
		//checks whether the given definition is already stored as a favourite
		Cursor cursor = sqliteDB.query("HistoryTable", new String[] {"TITLE", "DEFINITION", "EXAMPLE"}, "DEFINITION=?", new String[] {_def}, null, null, "TITLE COLLATE NOCASE DESC");
		if(cursor != null){
			if(cursor.moveToFirst()){
				if(cursor.getColumnCount() != 0){
					cursor.close();
					sqliteDB.close();
					db.close();
					return true;
				}
			}
		}
		cursor.close();
		sqliteDB.close();
		db.close();
    	return false;
    }
    
    public void addToFavourites(String[] _parts){
    	//add selected word to sqlite database
    	Database db = new Database(this);
    	SQLiteDatabase sqliteDB = db.getWritableDatabase();
    	ContentValues vals = new ContentValues();
    	vals.put("TITLE", _parts[0]);
    	vals.put("DEFINITION", _parts[1]);
    	vals.put("EXAMPLE", _parts[2]);
    	// There is no duplicate check here. openAlertDialog offers "Favourite" only when isFav is
    	// false.
    	sqliteDB.insert("HistoryTable", null, vals);
		sqliteDB.close();
		db.close();
    }
    
    
    /**
     * onTextChanged fires on every edit, so each keystroke starts a fresh search.
     */
    TextWatcher tw = new TextWatcher(){

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void afterTextChanged(Editable s) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			//clears the lists of all data and hides the "No results for ..." text until the new search finishes
			clearLists();
			noResultsTV.setVisibility(View.GONE);
			//Searches the Cambridge dictionary for the text entered in the EditText field of this activity.
			//GetSearchResults uses JSoup to read the result pages; once finished, the results are added to the lists
			//and the listview is updated.

			//cancels any search operations that are still running
			for(int x=0; x<searchRequests.size(); x++)
				searchRequests.get(x).cancel(true);
			searchRequests.clear();
			
			// Blank input starts no search, so the list stays empty and no "No results" text
			// appears.
			if(searchET.getText().toString().trim().length() > 0)
				searchRequests.add(new GetSearchResults().execute(searchET.getText().toString().trim().toLowerCase().replace(" ", "-")));
			adapter.notifyDataSetChanged();
		}
    	
    };
    
    public class GetSearchResults extends AsyncTask<String, Void, String[][]> {
		@Override
		protected String[][] doInBackground(String... url){
			//calls method to fetch search data
			return search("http://dictionary.cambridge.org/dictionary/british/" + url[0], url[0]);
		}

		@Override
		protected void onPostExecute(String[][] result) {
			//store search result data into array lists. Checks if search result was blank. If it was, then it is not added to the list
			for(int i = 0; i < result.length; i++){
				if(result[i][1].trim().length() > 0){
					titles.add(result[i][0]);
					definitions.add(result[i][1]);
					examples.add(result[i][2]);
				}
			}
			//If there is no data in any of the lists, then the listview remains empty, so a textview is displayed saying "No results for ..." to the user.
			if(titles.size() == 0){
				noResultsTV.setVisibility(View.VISIBLE);
				noResultsTV.setText("No results for '" + searchET.getText().toString().trim() + "'.");
			}
			adapter.notifyDataSetChanged();
		}
	}

	public String[][] search(String _url, String _word){
		//turns the url form of the word back into plain words
		_word = _word.replace("-", " ");

		String title, definition;
		// Row k-1 holds page k. k runs 1..9, so the tenth row always stays blank and is filtered
		// out later.
		String[][] text = {{"", "", ""}, {"", "", ""}, {"", "", ""}, {"", "", ""}, {"", "", ""}, {"", "", ""}, {"", "", ""}, {"", "", ""}, {"", "", ""}, {"", "", ""}};//definition headings, definition, usage = 10 items
		Elements links;
		Elements spans;
		Document doc = null;
		try{
			for(int k=1; k<10; k++){//loops through the numbered result pages of the word
				// Pages are fetched as word + "_1", word + "_2" and so on, one request each.
				doc = Jsoup.connect(_url + "_" + k).get();
				
				links = doc.select("meta[itemprop=headline]");
				spans = doc.select("span[title=Example]");
				
				// Each headline overwrites the same row, so the last one before a blank definition
				// wins. A blank definition stops reading headlines on that page.
				for (Element link : links) {//retrieves header data from webpage
					title = link.attr("content");
					definition = title;
					if(trim(definition).length() <= 0){//stops reading the headers if the word has no definition
						break;
					}
					text[k-1][1] = trim(definition);
					// Heading is the capitalised word plus its type: "run" with header "run verb
					// something" gives "Run, Verb".
					text[k-1][0] = _word.substring(0, 1).toUpperCase() + _word.substring(1) + ", " + getWordType(title, _word);
				}
				// Each example overwrites the last, so the page's final example is kept.
				for(Element span : spans){//retrieves example usage data from webpage
					text[k-1][2] = span.text().trim().substring(0, 1).toUpperCase() + span.text().trim().substring(1);
				}
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		return text;
	}

	//returns the first word after the searched word in the header (the word type), capitalised
	public String getWordType(String _s, String _word){
		String temp = "";
		Boolean isChar = false;
		// Skips the word and one separator, then any spaces, and stops at the first space after
		// the type. An empty result makes substring(0, 1) throw StringIndexOutOfBoundsException.
		for(int k=((_word.length()) +1); k<_s.length(); k++){
			if(!(_s.charAt(k) + "").equals(" "))
				isChar = true;
			if((_s.charAt(k) + "").equals(" ") && isChar)
				break;
			if(isChar)
				temp += _s.charAt(k);
		}
		return temp.trim().substring(0, 1).toUpperCase() + temp.trim().substring(1);
	}
	
	/**
	 * Takes the text between the first two colons: "run: to move fast: more" gives "To move fast.".
	 * Fewer than two colons, or nothing between them, gives "".
	 */
	public String trim(String _s){
		//trims the definition down to the part between the first two colons, capitalised and ending with a full stop
		String word = _s;
		Boolean cont = false;
		int start = 0;
		int end = 0;
		for(int x=0; x<word.length(); x++){
			if((word.charAt(x) + "").equals(":")){
				if(!cont){
					cont = true;
					start = x + 1;
					continue;
				}else{
					end = x;
					break;
				}
			}
		}
		word = word.substring(start, Math.max(start, end)).trim();
		if(word.length() == 0)//no definition, so the caller stops reading the headers
			return word;
		word = word.substring(0, 1).toUpperCase() + word.substring(1);
		// A full stop is appended only when the text does not already end with one.
		if(!((word.charAt(word.length() - 1) + "").equals(".")))
			word += ".";
		return word;
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()){
			case R.id.fav_menu:
				startActivity(new Intent(this, FavouriteActivity.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
    
    public void setStyle(){
    	ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0099CC")));
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(Color.parseColor("#0099CC"));

        View v = (LayoutInflater.from(this)).inflate(R.layout.action_bar_title, null);
        final TextView actionBarTV = (TextView) v.findViewById(R.id.title);
        actionBarTV.setTypeface(mTypeface[0]);
        actionBarTV.setTextColor(Color.WHITE);
        actionBarTV.setText("Dicto");
        actionBar.setCustomView(v);
    }

    public void clearLists(){
    	//clears all array lists (used before a new search fills them again)
        titles.clear();
        definitions.clear();
        examples.clear();
    }
}
