/*
 * Reads and writes rows of the songs table through DbHelper. It maps them to file names, display
 * names, favourite flags, and Item or Songs objects. Most methods open their own database handle
 * and close it before returning. Queries select columns in projection order, and the cursor
 * helpers read fields by that position. All values are stored as text, so categories and favourite
 * flags are compared as strings such as "1" and "0".
 */
package sollaTix.sqLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import sollaTix.adapter.Item;

import java.util.ArrayList;
import java.util.List;

public class SongHelper {
    /**
     * Each SongHelper builds its own DbHelper from the context it is given.
     */
    DbHelper mDbHelper;
    Context context;
    public SongHelper(Context context){
        this.context = context;
        mDbHelper = new DbHelper(context);
    }

    /**
     * The column order fixes the cursor indices: 0 id, 1 name, 2 category, 3 favourite, 4
     * showName. cursorToName, cursorToshowName and the getString calls below depend on it.
     */
    String[] projection = {
            "id",
            "name",
            "category",
            "favourite",
            "showName"
    };
    /**
     * Seeds 50 rows, each in category "1" with favourite "0". The first argument is the file name
     * without extension, and the last is the display name. Nothing checks for existing rows, so
     * each call adds another full set with new ids.
     */
    public void insertSongs(){
        insertData(new Songs( "threedsound", "1", "0", "3D Sound"));
        insertData(new Songs( "alert", "1", "0", "Alert"));
        insertData(new Songs( "applebusinesstone", "1", "0", "Apple Business Tone"));
        insertData(new Songs( "awsometune", "1", "0", "Awsome Tune"));
        insertData(new Songs( "beepsms", "1", "0", "Beep Sms"));
        insertData(new Songs( "berry", "1", "0", "Berry"));
        insertData(new Songs( "bestbusinesstone", "1", "0", "Best Business Tone"));
        insertData(new Songs( "best", "1", "0", "Best"));
        insertData(new Songs( "bleeps", "1", "0", "Bleeps"));
        insertData(new Songs( "bold", "1", "0", "Bold"));
        insertData(new Songs( "businesscall", "1", "0", "Business Call"));
        insertData(new Songs( "business", "1", "0", "Business"));
        insertData(new Songs( "busysms", "1", "0", "Busy Sms"));
        insertData(new Songs( "celltone", "1", "0", "Cell Tone"));
        insertData(new Songs( "celly", "1", "0", "Celly"));
        insertData(new Songs( "chime", "1", "0", "Chime"));
        insertData(new Songs( "classic", "1", "0", "Classic"));
        insertData(new Songs( "continental", "1", "0", "Continental"));
        insertData(new Songs( "coolsound", "1", "0", "Cool Sound"));
        insertData(new Songs( "cool", "1", "0", "Cool"));
        insertData(new Songs( "crystal", "1", "0", "Crystal"));
        insertData(new Songs( "echo3d", "1", "0", "Echo 3d"));
        insertData(new Songs( "executive", "1", "0", "Executive"));
        insertData(new Songs( "flame", "1", "0", "Flame"));
        insertData(new Songs( "futuresound", "1", "0", "Future Sound"));
        insertData(new Songs( "highquality", "1", "0", "High Quality"));
        insertData(new Songs( "internetarchive", "1", "0", "Internet Archive"));
        insertData(new Songs( "loudcall", "1", "0", "Loud Call"));
        insertData(new Songs( "loudsms", "1", "0", "Loud Sms"));
        insertData(new Songs( "melody", "1", "0", "Melody"));
        insertData(new Songs( "monkeybusiness", "1", "0", "Monkey Business"));
        insertData(new Songs( "numberisbusy", "1", "0", "Number Is Busy"));
        insertData(new Songs( "office", "1", "0", "Office"));
        insertData(new Songs( "officialtone", "1", "0", "Official Tone"));
        insertData(new Songs( "perfectsofttone", "1", "0", "Perfect Soft Tone"));
        insertData(new Songs( "popularsound", "1", "0", "Popular Sound"));
        insertData(new Songs( "prime", "1", "0", "Prime"));
        insertData(new Songs( "professional", "1", "0", "Professional"));
        insertData(new Songs( "relaxing", "1", "0", "Relaxing"));
        insertData(new Songs( "ring", "1", "0", "Ring"));
        insertData(new Songs( "ringer", "1", "0", "Ringer"));
        insertData(new Songs( "sms", "1", "0", "Sms"));
        insertData(new Songs( "softbizz", "1", "0", "Soft Bizz"));
        insertData(new Songs( "soft", "1", "0", "Soft"));
        insertData(new Songs( "standardbusiness", "1", "0", "Standard Business"));
        insertData(new Songs( "telephone", "1", "0", "Telephone"));
        insertData(new Songs( "tonelatest", "1", "0", "Tone Latest"));
        insertData(new Songs( "tone", "1", "0", "Tone"));
        insertData(new Songs( "tune", "1", "0", "Tune"));
        insertData(new Songs( "workcalling", "1", "0", "Work Calling"));

    }
    /**
     * The id column is left out, so SQLite assigns it as the INTEGER PRIMARY KEY. Returns that new
     * row id, or -1 when the insert fails. A writable handle is opened and closed per row, so
     * seeding 50 songs opens the database 50 times.
     */
    public long insertData(Songs song){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", song.getName());
        values.put("category", song.getCategory());
        values.put("favourite", song.getFavourite());
        values.put("showName", song.getshowName());

        long id = db.insert("songs", null, values);
        db.close();                                      // Closing database connection
        return id;

    }

    /**
     * Returns the file names (column 1) of rows whose category equals the given text, in the order
     * the query returns them. Returns an empty list when none match.
     */
    public ArrayList<String> getNameByCat(String category){
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection = "category= ?";
        String[] val={category};
        Cursor cursor = db.query("songs",projection,selection,val,null,null,null);
        ArrayList<String> name = new ArrayList<>();
        // moveToFirst returns false on an empty result, which skips the do-while so it never reads
        // a missing row.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                name.add(cursorToName(cursor));
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return name;
    }

    /**
     * Same as getNameByCat but filtered on the favourite flag, e.g. "1" lists the favourites.
     */
    public ArrayList<String> getNameByFavourites(String favourite){
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection = "favourite= ?";
        String[] val={favourite};
        Cursor cursor = db.query("songs",projection,selection,val,null,null,null);
        ArrayList<String> name = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                name.add(cursorToName(cursor));
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return name;
    }

    /**
     * Display names (column 4) of the rows with the given favourite flag.
     */
    public ArrayList<String> getShowNameByFavourites(String favourite){
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection = "favourite= ?";
        String[] val={favourite};
        Cursor cursor = db.query("songs",projection,selection,val,null,null,null);
        ArrayList<String> name = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                name.add(cursorToshowName(cursor));
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return name;
    }

    /**
     * Returns the favourite flag (column 3) of the first row with this file name, or null when no
     * row matches. With duplicate names, such as after seeding twice, only the first row is read.
     */
    public String getFavByName(String name){
        SQLiteDatabase database=mDbHelper.getReadableDatabase();
        String selection = "name= ?";
        String[] val={name};
        Cursor res = database.query("songs", projection, selection, val, null, null, null);
        String stat;
        if(res.getCount()>0){
            res.moveToFirst();
            stat=res.getString(3);
        }
        else{
            stat=null;
        }
        res.close();
        database.close();
        return stat;
    }

    /**
     * Maps a display name back to its file name (column 1), or returns null when it is not found.
     */
    public String getNameByShowName(String showName){
        SQLiteDatabase database=mDbHelper.getReadableDatabase();
        String selection = "showName= ?";
        String[] val={showName};
        Cursor res = database.query("songs", projection, selection, val, null, null, null);
        String stat;
        if(res.getCount()>0){
            res.moveToFirst();
            stat=res.getString(1);
        }
        else{
            stat=null;
        }
        res.close();
        database.close();
        return stat;
    }

    /**
     * Display names of one category, in the same order the same query gives getNameByCat.
     */
    public ArrayList<String> getShowNameByCat(String category){
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection = "category= ?";
        String[] val={category};
        Cursor cursor = db.query("songs",projection,selection,val,null,null,null);
        ArrayList<String> name = new ArrayList<String>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                name.add(cursorToshowName(cursor));
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return name;
    }

    /**
     * Pairs each display name with its file name plus ".mp3". For example, the seeded row "alert"
     * gives new Item("Alert", "alert.mp3"). GenralFragment fills a tab's list from this.
     */
    public ArrayList<Item> getItemByCat(String category){
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection = "category= ?";
        String[] val={category};
        Cursor cursor = db.query("songs",projection,selection,val,null,null,null);
        ArrayList<Item> item = new ArrayList<Item>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                item.add(new Item(cursorToshowName(cursor), cursorToName(cursor) + ".mp3"));
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return item;
    }

    /**
     * Writes "1" to the favourite column of every row with this display name. A name with no row
     * changes nothing.
     */
    public void addFavourites(String showName){
        SQLiteDatabase db=mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("favourite", "1");
        String selection = "showName = ?";
        String[] val={showName};
        db.update("songs", values, selection,val);
        db.close();
    }

    /**
     * Like getFavByName but keyed by display name. Returns the stored flag, such as "1" or "0", or
     * null when no row has that name.
     */
    public String getFavByShowName(String showName){
        SQLiteDatabase database=mDbHelper.getReadableDatabase();
        String selection = "showName= ?";
        String[] val={showName};
        Cursor res = database.query("songs", projection, selection, val, null, null, null);
        String stat;
        if(res.getCount()>0){
            res.moveToFirst();
            stat=res.getString(3);
        }
        else{
            stat=null;
        }
        res.close();
        database.close();
        return stat;
    }
    /**
     * Counterpart of addFavourites that writes "0" to each matching row.
     */
    public void removeFavourites(String showName){
        SQLiteDatabase db=mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("favourite", "0");
        String selection = "showName = ?";
        String[] val={showName};
        db.update("songs", values, selection,val);
        db.close();
    }
    /**
     * SELECT * returns the columns in table-definition order, which matches the projection, so the
     * indices in cursorToSongs line up.
     */
    public List<Songs> getAllSongs() {
        List<Songs> songList = new ArrayList<Songs>();
        // Select All Query
        String selectQuery = "SELECT  * FROM songs";
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                songList.add(cursorToSongs(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return songList;
    }


    /**
     * Copies columns 0 to 3. showName is not read, so it stays null on objects from getAllSongs.
     */
    Songs cursorToSongs(Cursor cursor) {
        Songs song = new Songs();
        song.setID(cursor.getString(0));
        song.setName(cursor.getString(1));
        song.setCategory(cursor.getString(2));
        song.setFavourite(cursor.getString(3));
        return song;

    }
    /**
     * Column 1, the file name without extension.
     */
    String cursorToName(Cursor cursor){
        return cursor.getString(1);
    }
    /**
     * Column 4, the display name shown to the user.
     */
    String cursorToshowName(Cursor cursor){
        return cursor.getString(4);
    }

    /**
     * A null where clause removes every row, and the return value is how many were deleted.
     */
    public Integer deleteAllSongs(){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        return db.delete("songs",null,null);
    }

}
