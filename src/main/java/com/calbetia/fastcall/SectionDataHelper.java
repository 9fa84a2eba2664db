package com.calbetia.fastcall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/*
 * Database connection
 */
public class SectionDataHelper extends SQLiteOpenHelper {

	/**
	 * Must be the directory where SQLiteOpenHelper keeps DB_NAME for this package, because the
	 * copy writes here and the helper opens its own connection from there.
	 */
	private static String DB_PATH = "/data/data/com.calbetia.fastcall/databases/";
	private static String DB_NAME = "fastTel.sqlite";
	private SQLiteDatabase myDataBase;
	private final Context myContext;
	/**
	 * When the version stored in the file is lower than this, the next helper open runs onUpgrade,
	 * and the updateFav after it copies the bundled database over the file again.
	 */
	private static final int DB_VERSION = 1;
	// Access to database
	private static final String TABLE_CONTENTS = "contents";
	private static final String TABLE_SECTIONS = "section";
	// List (Name)
	private static final String TABLE_CONTACTS = "contacts";
	private static final String KEY_NAME = "name";
	private static final String KEY_PH_NO = "phone_number";
	
	/**
	 * Only onUpgrade sets this to 1, and updateFav sets it back to 0 once it has copied the file
	 * and written the saved favorites again.
	 */
	private int newVersion_chk = 0;
	/**
	 * Null until onUpgrade fills it. updateFav reads it only when the flag is 1, and the flag is
	 * set after this list is assigned.
	 */
	private List<FastContact> listFav;

	public SectionDataHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.myContext = context;
	}

	/**
	 * Create database. If it is not already exists, a new one will be create from 
	 * default database
	 * 
	 * @throws IOException
	 */
	public void createDataBase() throws IOException {
		// A file that fails to open read-only counts as absent, so it gets replaced by the bundled
		// copy.
		boolean dbExist = checkDataBase();
		if(!dbExist){
			// Opening through the helper first creates the databases directory and a file, so the
			// FileOutputStream below has a folder to write into. The copy then overwrites that
			// file.
			this.getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				// The IOException is wrapped in an Error, so callers never see the declared
				// IOException from a failed copy.
				throw new Error("Error copying database" + e);
			}
		}
	}

	/**
	 * Check if DB is already exists.
	 * 
	 * @return true if the database file can be opened
	 */
	private boolean checkDataBase(){
		SQLiteDatabase checkDB = null;
		try{
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		}catch(SQLiteException e){
			//database does't exist yet. 
		}
		if(checkDB != null){
			checkDB.close();			
		}
		return checkDB != null;
	}

	/**
	 * Copy database from assets to database folder.
	 * 
	 * @throws IOException
	 */
	private void copyDataBase() throws IOException{
		
		// The asset must carry the same name as DB_NAME.
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);

		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream. The whole file is rewritten, so every existing row,
		// favorites included, is replaced.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Only the connection opened here is closed by close() below. Methods that call
	 * getWritableDatabase close their own connection.
	 */
	public void openDataBase() throws SQLException{
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);	
	}

	@Override
	public void close() {
		if(myDataBase != null){
			myDataBase.close();	
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	// Transfer favorite records into the new DB
	public void updateFav () {

		Log.i("newVersion_chk",String.valueOf(newVersion_chk));
		
		// Favorites are matched by main_id. Any saved main_id that is missing from the new file
		// updates 0 rows and is dropped without notice.
		if (newVersion_chk == 1) { 
				// The helper's connection is closed before the bundled file is copied over it, and
				// the copy gets this helper's version before the helper opens it again.
				super.close();
				try {
					copyDataBase();
				}
				catch(IOException e){
					throw new Error("Unable to copy database");
				}
				SQLiteDatabase db= SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
				db.setVersion(DB_VERSION);
						
				int count_fav = listFav.size();
				if (count_fav > 0) {
					for (int i = 0; i < count_fav; i++) {
						FastContact contact = listFav.get(i);
						
						String sql = "UPDATE contents set favorite = 1 where main_id = ?";
						Log.i("sql",sql);
						db.execSQL(sql, new Object[] { contact.getMid() });
					}
				}
				db.close();
				newVersion_chk = 0;
		} 
	}

	//Mark the old DB for replacing.
	//updateFav loads the new DB.
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//Backup favorite records from old db
		listFav = getAllFavorite(db);
				
		// The file is open here, inside the helper's transaction, so it is not overwritten yet.
		Log.i("newVersion_chk:upgrade:before",String.valueOf(newVersion_chk));
		newVersion_chk = 1;
		Log.i("newVersion_chk:upgrade:after",String.valueOf(newVersion_chk));
	}
	
	void addContact(FastContact contact) {
		SQLiteDatabase db = this.getWritableDatabase();
	 
	        ContentValues values = new ContentValues();
	        values.put(KEY_NAME, contact.getName()); // Contact Name
	        values.put(KEY_PH_NO, contact.getTel()); // Contact Phone
	 
	        // Inserting Row
	        db.insert(TABLE_CONTACTS, null, values);
	        db.close(); // Closing database connection
	 
	}
	
	public int setFavarite(String mid) {
		SQLiteDatabase db = this.getWritableDatabase();
		int rowsChanged;
				
		ContentValues values = new ContentValues();
		values.put("favorite",1);
		Log.i("mid",mid);
		
		// Returns the number of rows changed, which is 0 when no row has this main_id.
		rowsChanged = db.update(TABLE_CONTENTS, values, "main_id = ?",new String[] { mid });
		
		Log.i("df",String.valueOf(rowsChanged));
		db.close();
		
		return rowsChanged;
	
	}
	
	public int unsetFavarite(String mid) {
		SQLiteDatabase db = this.getWritableDatabase();
		int rowsChanged;
         
		ContentValues values = new ContentValues();
		values.put("favorite",0);
		Log.i("mid",mid);
		 
		rowsChanged = db.update(TABLE_CONTENTS, values, "main_id = ?",new String[] { mid });
		 
		Log.i("df",String.valueOf(rowsChanged));
		db.close();
		 
		return rowsChanged;
	}
	   
	public List<Section> getSections(String section) {
		List<Section> sectionList = new ArrayList<Section>();        
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_SECTIONS + " where _id = ?";
	 
		// Opening here runs onUpgrade first if the version changed. updateFav then copies the
		// bundled file and restores the saved favorites, so the connection is taken after it.
		this.getWritableDatabase();
		
		updateFav();
		
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(section) });
	 	
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Section sec = new Section();
				// parseInt throws NumberFormatException if the id column is null or not numeric.
				sec.setID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
				sec.setName(cursor.getString(cursor.getColumnIndex("name")));
				sec.setImage(cursor.getString(cursor.getColumnIndex("image")));
				sec.setMid(cursor.getString(cursor.getColumnIndex("_id")));
				sec.setMidTrue(cursor.getString(cursor.getColumnIndex("_idtrue")));
				
				// Adding section to list
				sectionList.add(sec);
			} while (cursor.moveToNext());
		}
		cursor.close();
	 
		db.close(); // Closing database connection

		// return section list
		return sectionList;
	}
	
	/**
	 * Fills only main_id, which is enough for updateFav to restore the flag. It does not close db,
	 * because the helper still writes the version through it after onUpgrade.
	 */
	public List<FastContact> getAllFavorite(SQLiteDatabase db) {
		List<FastContact> contactList = new ArrayList<FastContact>();        
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_CONTENTS + " where favorite = 1";
	 	
		Cursor cursor = db.rawQuery(selectQuery, null);
	 	
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				FastContact contact = new FastContact();
				contact.setMid(cursor.getString(cursor.getColumnIndex("main_id")));
				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return contact list
		return contactList;
	}

	// Get all favorite list
	public List<FastContact> getAllFavorite() {
		List<FastContact> contactList = new ArrayList<FastContact>();        
		SQLiteDatabase db = this.getWritableDatabase();
	
		String selectQuery = "SELECT  * FROM " + TABLE_CONTENTS + " where favorite = 1";
	 	
		Cursor cursor = db.rawQuery(selectQuery, null);
	 	
		if (cursor.moveToFirst()) {
			do {
				FastContact contact = new FastContact();
				contact.setID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
				contact.setName(cursor.getString(cursor.getColumnIndex("name")));
				contact.setInfo(cursor.getString(cursor.getColumnIndex("info")));
				contact.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				contact.setLink(cursor.getString(cursor.getColumnIndex("link")));
				contact.setSection(cursor.getString(cursor.getColumnIndex("section")));
				contact.setFav(Integer.parseInt(cursor.getString(cursor.getColumnIndex("favorite"))));
				contact.setMid(cursor.getString(cursor.getColumnIndex("main_id")));
				contact.setViewtype("item");
				
				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close(); // Closing database connection

		// return contact list
		return contactList;
	}

	// Get all contact list
	public List<FastContact> getAllContacts(String section) {
		
		// getSections closes its connection, so a new one is opened below.
		List<Section> sectionsList_db = getSections(section);
		List<FastContact> contactList = new ArrayList<FastContact>();        
		SQLiteDatabase db = this.getWritableDatabase();
		
		int count_sect = sectionsList_db.size();
		
		// With two or more rows under one _id, each row becomes a header followed by its contents.
		// For example, A with 2 contents and B with 0 gives [header A, a1, a2]. With 0 or 1 rows,
		// contents are matched on the section argument itself instead of _idtrue.
		if (count_sect > 1) {
			for (int i = 0; i < count_sect; i++) {
				Section cont_sect = sectionsList_db.get(i);
				
				String selectQuery = "SELECT  * FROM " + TABLE_CONTENTS + " where section = ?";
	            
				Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(cont_sect.getMidTrue()) });
				
				// A header is added only for sections that have at least one content row.
				if (cursor.getCount() > 0) {
					FastContact contact_sec = new FastContact();
					contact_sec.setName(cont_sect.getName());
					contact_sec.setViewtype("section");
				   	// Adding section to list
		    		contactList.add(contact_sec);
				}
				 	
				// looping through all rows and adding to list
				if (cursor.moveToFirst()) {
					do {
						FastContact contact = new FastContact();
						contact.setID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
						contact.setName(cursor.getString(cursor.getColumnIndex("name")));
						contact.setInfo(cursor.getString(cursor.getColumnIndex("info")));
						contact.setTel(cursor.getString(cursor.getColumnIndex("tel")));
						contact.setLink(cursor.getString(cursor.getColumnIndex("link")));
						contact.setSection(cursor.getString(cursor.getColumnIndex("section")));
						contact.setViewtype("item");
						contact.setFav(Integer.parseInt(cursor.getString(cursor.getColumnIndex("favorite"))));
						contact.setMid(cursor.getString(cursor.getColumnIndex("main_id")));
						   	// Adding contact to list
						contactList.add(contact);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} else {
			String selectQuery = "SELECT  * FROM " + TABLE_CONTENTS + " where section = ?";
								
			Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(section) });
		 	
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					FastContact contact = new FastContact();
					contact.setID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
					contact.setName(cursor.getString(cursor.getColumnIndex("name")));
					contact.setInfo(cursor.getString(cursor.getColumnIndex("info")));
					contact.setTel(cursor.getString(cursor.getColumnIndex("tel")));
					contact.setLink(cursor.getString(cursor.getColumnIndex("link")));
					contact.setSection(cursor.getString(cursor.getColumnIndex("section")));
					contact.setViewtype("item");
					contact.setFav(Integer.parseInt(cursor.getString(cursor.getColumnIndex("favorite"))));
					contact.setMid(cursor.getString(cursor.getColumnIndex("main_id")));
				   	// Adding contact to list
					contactList.add(contact);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		db.close(); // Closing database connection

		// return contact list
		return contactList;
	}
	
}
