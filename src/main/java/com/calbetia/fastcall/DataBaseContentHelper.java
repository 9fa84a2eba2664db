/*
 * Gives access to a prebuilt SQLite file shipped in the app's assets, copying it into the app's
 * databases directory the first time it is needed. The constructor runs that copy check and opens
 * a read-only handle; the query and update methods instead get a writable handle through
 * SQLiteOpenHelper. Contacts live in the contents table, keyed by main_id, with a favorite column
 * holding 0 or 1. Section rows link a group id (_id) to the section value (_idtrue) that contents
 * rows carry. Favorites are switched on and off by main_id, and updateFav can carry them over from
 * the list that SectionDataHelper returns.
 */
package com.calbetia.fastcall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseContentHelper extends SQLiteOpenHelper {
	
	/**
	 * The path is fixed to this package's data directory. copyDataBase reads the asset by the same
	 * DB_NAME, so the asset and the target file must share that name.
	 */
	private static String DB_PATH = "/data/data/com.calbetia.fastcall/databases/";
	private static String DB_NAME = "fastTel2.sqlite";
	/**
	 * Version 1 together with empty onCreate and onUpgrade means SQLiteOpenHelper never builds or
	 * migrates the schema; the copied asset supplies it.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_CONTENTS = "contents";
	private static final String TABLE_SECTIONS = "section";
	private SQLiteDatabase myDataBase; 
	private final Context myContext;
	private List<FastContact> listFav;
	private int newVersion_chk = 0;
	
	/**
	 * The order matters: checkDataBase must put the file in place before openDataBase opens it,
	 * because a read-only open without a create flag fails on a missing file.
	 */
	public DataBaseContentHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.myContext = context;
		checkDataBase();
		this.openDataBase();
	}
	
	@Override
    public void onCreate(SQLiteDatabase db) {
    }

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
	
	
	/**
	 * Stores a read-only handle in myDataBase. The methods below do not use it; they open their
	 * own handle through getWritableDatabase.
	 */
	public void openDataBase() {
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
    }
	
	public boolean checkDataBase() {
		String checkFileName;
		File checkDB = new File(DB_PATH+DB_NAME);
		
		if(checkDB.exists()) {
			checkFileName = "Yes";
		}else{
			checkFileName = "No";
			// Letting SQLiteOpenHelper open the database creates the databases directory and an
			// empty file, so the FileOutputStream in copyDataBase has somewhere to write; the copy
			// then overwrites that file.
			this.getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		Log.i("checkDB",checkFileName);
		// Checks existence again after a possible copy, so true means the file is there now, not
		// that it was there before.
		return checkDB.exists();
	}
	
	private void copyDataBase() throws IOException {
        // Streams the asset in 1 KB chunks. read returns -1 at the end of the stream, and the > 0
        // test stops the loop there.
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }
    
    public List<FastContact> getAllFavorite() {
    	List<FastContact> contactList = new ArrayList<FastContact>();
        // Reads every column of the rows whose favorite is 1 and maps each row to an "item"
        // FastContact; no matching rows gives an empty list.
        String selectQuery = "SELECT  * FROM " + TABLE_CONTENTS + " where favorite = 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        if (cursor.moveToFirst()) {
            do {
                FastContact contact = new FastContact();
                // The id and favorite columns are read as text and then parsed, so a null or
                // non-numeric value throws NumberFormatException.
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
        db.close();
        
        return contactList;
    }
    
    /**
     * Returns the number of contents rows with this main_id. The adapters act only when this is
     * exactly 1, so an unknown id (0) or a duplicated id leaves their UI unchanged.
     */
    public int setFavarite(String mid){
    	SQLiteDatabase db = this.getWritableDatabase();
    	ContentValues values = new ContentValues();
        values.put("favorite", 1);
        int rowsChanged = db.update(TABLE_CONTENTS, values, "main_id = ?",new String[]{mid});
        db.close();
        return rowsChanged;
    }
    
    /**
     * Same as setFavarite, but writes 0 instead of 1.
     */
    public int unsetFavarite(String mid){
    	SQLiteDatabase db = this.getWritableDatabase();
    	ContentValues values = new ContentValues();
        values.put("favorite", 0);
        int rowsChanged = db.update(TABLE_CONTENTS, values, "main_id = ?",new String[]{mid});
        db.close();
        return rowsChanged;
    }
    
    // Copies the favorites of the old database into this one.
    public void updateFav() {
    	Log.i("newVersion_chk_call",String.valueOf(TabAC.newDB_Ver));
    	
    	SectionDataHelper dbo = new SectionDataHelper(this.myContext);
    	// The list from SectionDataHelper is stored in the shared TabAC.listFav_ver. Then each
    	// entry's main_id is marked as a favorite in this database; an id with no matching row
    	// changes nothing.
    	TabAC.listFav_ver = dbo.getAllFavorite();
    	Log.i("listFav.size",String.valueOf(TabAC.listFav_ver.size()));
    	SQLiteDatabase db = this.getWritableDatabase();
    	String selectQuery;
    	FastContact favInfo;
    	int faveCount = TabAC.listFav_ver.size();
    	if (faveCount > 0) {
	    	for(int i=0; i < faveCount; i++) {
	    		favInfo = TabAC.listFav_ver.get(i);
	    		// The main_id is passed as a bound argument rather than joined into the SQL, so
	    		// the statement text is the same on every pass.
	    		selectQuery = "UPDATE " + TABLE_CONTENTS + " set favorite = 1 where main_id = ?";
	    		Log.i("sql",selectQuery);
	    		db.execSQL(selectQuery, new Object[]{String.valueOf(favInfo.getMid())});
	    	}
    	}
    	// Sets TabAC.newDB_Ver back to 0 once every entry in the list has been applied.
    	TabAC.newDB_Ver = 0;
    }
    
    /**
     * An overload for a handle the caller owns. The contacts it returns carry only main_id, and it
     * leaves db open for the caller to close.
     */
    public List<FastContact> getAllFavorite(SQLiteDatabase db) {
    	List<FastContact> contactList = new ArrayList<FastContact>();
        String selectQuery = "SELECT  * FROM " + TABLE_CONTENTS + " where favorite = 1";
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        if (cursor.moveToFirst()) {
            do {
            	FastContact contact = new FastContact();
                contact.setMid(cursor.getString(cursor.getColumnIndex("main_id")));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        
        return contactList;
    }
    
    /**
     * Matches sections on _idtrue and returns only the first row. If nothing matches, get(0)
     * throws IndexOutOfBoundsException.
     */
    public Section getSection(String section) {
    	List<Section> sectionList = new ArrayList<Section>();
        String selectQuery = "SELECT  * FROM " + TABLE_SECTIONS + " where _idtrue = ?";
     
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(section)});
        if (cursor.moveToFirst()) {
            do {
                Section sectionInfo = new Section();
                sectionInfo.setID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                sectionInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
                sectionInfo.setImage(cursor.getString(cursor.getColumnIndex("image")));
                sectionInfo.setMid(cursor.getString(cursor.getColumnIndex("_id")));
                sectionInfo.setMidTrue(cursor.getString(cursor.getColumnIndex("_idtrue")));
                sectionList.add(sectionInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return sectionList.get(0);
    }
    
    public List<Section> getSections(String section) {
    	List<Section> sectionList = new ArrayList<Section>();
        // Matches on _id, so this returns every section row under one group id, and possibly none.
        String selectQuery = "SELECT  * FROM " + TABLE_SECTIONS + " where _id = ?";
     
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(section)});
        if (cursor.moveToFirst()) {
            do {
                Section sectionInfo = new Section();
                sectionInfo.setID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                sectionInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
                sectionInfo.setImage(cursor.getString(cursor.getColumnIndex("image")));
                sectionInfo.setMid(cursor.getString(cursor.getColumnIndex("_id")));
                sectionInfo.setMidTrue(cursor.getString(cursor.getColumnIndex("_idtrue")));
                sectionList.add(sectionInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return sectionList;
    }
    
    /**
     * Builds the flat list that a list view shows. If the id matches more than one section row,
     * each sub-section's contacts (matched on its _idtrue) follow a "section" header row. With one
     * or zero section rows, the id is matched directly against contents.section. Example: id "5"
     * with rows whose _idtrue values are "51" and "52", where only "52" has two contacts, gives
     * [header 52, item, item].
     */
    public List<FastContact> getAllContacts(String section) {
    	List<Section> sectionsList = this.getSections(section);
    	
        List<FastContact> contactList = new ArrayList<FastContact>();
        SQLiteDatabase db = this.getWritableDatabase();
        
        int sectionCount = sectionsList.size();
        if (sectionCount > 1) {
	        for(int i=0; i < sectionCount; i++) {
	        	Section sectionInfo = sectionsList.get(i);
	        	String selectQuery = "SELECT  * FROM " + TABLE_CONTENTS + " where section = ?";
	            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(sectionInfo.getMidTrue())});
	            
	            // The count is checked before any rows are read, so a sub-section with no contacts
	            // adds no header.
	            if (cursor.getCount() > 0) {
	            	FastContact contact_sec = new FastContact();
	            	contact_sec.setName(sectionInfo.getName());
	            	contact_sec.setViewtype("section");
	            	contactList.add(contact_sec);
	            }
	            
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
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(section)});
            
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
		            contact.setFav(cursor.getInt(cursor.getColumnIndex("favorite")));
		            contact.setMid(cursor.getString(cursor.getColumnIndex("main_id")));
		            
		            // Adding contact to list
		            contactList.add(contact);
		            
	            } while (cursor.moveToNext());
            }
            cursor.close();
        }
        
        // One handle serves every sub-section query and is closed once, at the end.
        db.close();
        
        // return contact list
        return contactList;
    }
	
}
