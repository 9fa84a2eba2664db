/*
 * Plain holder for one list row: DataBaseContentHelper fills it and the adapters read it. With
 * _viewtype set to "section" it serves as a header row, and then only the name is set.
 */
package com.calbetia.fastcall;

public class FastContact {
	int _id;
	String _name;
	String _info;
	/**
	 * May hold several numbers separated by commas, which the adapters split apart when dialing.
	 */
	String _tel;
	String _link;
	String _section;
	/**
	 * Either "item" or "section", as set by DataBaseContentHelper; FavariteAdapter picks its
	 * layout from this value.
	 */
	String _viewtype;
	/**
	 * The main_id value, used as the key for favorite updates and to build the logo_<mid> drawable
	 * name.
	 */
	String _mid;
	/**
	 * 1 when the row is a favorite and 0 otherwise, as read from the favorite column.
	 */
	int _fav;

    // Empty constructor
    public FastContact(){
         
    }
    // constructor
    public FastContact(int id, String name, String info, String tel, String link, 
    		String section, String viewtype, String mid, int fav){
        this._id = id;
        this._name = name;
        this._info = info;
        this._tel = tel;
        this._link = link;
        this._section = section;
        this._viewtype = viewtype;
        this._mid = mid;
        this._fav = fav;
    }
     
    // getting ID
    public int getID(){
        return this._id;
    }
     
    // setting id
    public void setID(int id){
        this._id = id;
    }
     
    // getting name
    public String getName(){
        return this._name;
    }
     
    // setting name
    public void setName(String name){
        this._name = name;
    }
     
    // getting info
    public String getInfo(){
        return this._info;
    }
     
    // setting info
    public void setInfo(String info){
        this._info = info;
    }
    
    public String getTel(){
        return this._tel;
    }
     
    public void setTel(String tel){
        this._tel = tel;
    }
    
    public String getLink(){
        return this._link;
    }
     
    public void setLink(String link){
        this._link = link;
    }
    
    public String getSection(){
        return this._section;
    }
     
    public void setSection(String section){
        this._section = section;
    }
    
    public String getViewtype(){
        return this._viewtype;
    }
     
    public void setViewtype(String viewtype){
        this._viewtype= viewtype;
    }
    
    public String getMid(){
        return this._mid;
    }
     
    public void setMid(String mid){
        this._mid = mid;
    }
    
    public int getFav(){
        return this._fav;
    }
 
    public void setFav(int i){
        this._fav = i;
    }
}
