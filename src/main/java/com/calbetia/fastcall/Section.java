package com.calbetia.fastcall;

/**
 * One row of the section table. A main section's subsections share its id in _id (mid); each
 * subsection's own id, which contents.section refers to, is _idtrue (midtrue).
 */
public class Section {
	int _id;
	String _name;
	String _image;
	String _mid;
	String _midtrue;

    // Empty constructor
    public Section(){
         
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
    
    public void setImage(String image){
        this._image = image;
    }
    
    public void setMid(String mid){
        this._mid = mid;
    }
    
    public String getMidTrue(){
        return this._midtrue;
    }
     
    public void setMidTrue(String midtrue){
        this._midtrue = midtrue;
    }
}
