/*
 * Holds one row of the songs table as strings: id, file name, category, favourite flag and display
 * name. SongHelper.insertData writes every field except the id, which SQLite assigns.
 */
package sollaTix.sqLite;

public class Songs {
    String _id;
    /**
     * File name without extension, stored in the name column.
     */
    String _rawname;
    String _category;
    String _favourite;
    /**
     * Display name, stored in the showName column.
     */
    String _origionalname;

    public Songs() { }

    public Songs(String id, String name, String category, String favourite, String showName) {
        this._id = id;
        this._rawname = name;
        this._category = category;
        this._favourite = favourite;
        this._origionalname = showName;
    }

    /**
     * Used for rows not yet inserted, so the id stays null. The database assigns it on insert, and
     * it is not copied back here.
     */
    public Songs(String name, String category, String favourite, String showName) {

        this._rawname = name;
        this._category = category;
        this._favourite = favourite;
            this._origionalname = showName;
    }


    public String getID() {
        return this._id;
    }
    public void setID(String id) {
        this._id = id;
    }

    public void setshowName(String name) {
        this._origionalname = name;
    }
    public String getshowName() {
        return this._origionalname;
    }



    public String getName() {
        return this._rawname;
    }

    public void setName(String name) {
        this._rawname = name;
    }

    public String getCategory() {
        return this._category;
    }

    public void setCategory(String category) { this._category = category; }

    public String getFavourite() {
        return this._favourite;
    }

    public void setFavourite(String favourite) {
        this._favourite = favourite;
    }
}
