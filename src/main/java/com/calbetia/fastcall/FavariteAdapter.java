/*
 * Shows the favorites list. "item" contacts get the same dial, logo and star behavior as in
 * ContactAdapter, and any other view type is drawn as a plain section header. Unlike
 * ContactAdapter, clearing a star removes the row by position from this adapter's own list and
 * refreshes it. Its logo lookup also tries only the mid and section names. Star taps write through
 * DataBaseContentHelper, and the UI changes only when exactly one row was updated.
 */
package com.calbetia.fastcall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FavariteAdapter extends BaseAdapter {
    
    private Activity activity;
    private List<FastContact> data;
    /**
     * Static, so each new adapter replaces the inflater that all instances share.
     */
    private static LayoutInflater inflater=null;
    
    public FavariteAdapter(Activity act, List<FastContact> list) {
    	activity = act;
        data = list;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the FastContact.
     */
    public Object getItem(int position) {
    	return position;
    }

    public long getItemId(int position) {
    	return position;
    }
       
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;
        final FastContact con = data.get(position);
        // Rows whose view type is "item" get the full contact layout; every other row is treated
        // as a section header.
        if ( con.getViewtype() == "item") {
        	vi = inflater.inflate(R.layout.list_item, null);
        	vi.setClickable(false);
        	vi.setFocusable(false);
            
            TextView subject = (TextView)vi.findViewById(R.id.subject);
            TextView title = (TextView)vi.findViewById(R.id.title);
            TextView txtphone = (TextView)vi.findViewById(R.id.textphone);
            subject.setText(con.getName());
            title.setText(con.getInfo());
            txtphone.setText(activity.getString(R.string.prefix_phonelabel) + con.getTel());
            final ImageView phoneCall = (ImageView)vi.findViewById(R.id.phone); // Phone Image.
            
            phoneCall.setTag(con.getTel());
            phoneCall.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    		         // A tel value of "111,222" gives two choices in a dialog; a single number
    		         // opens the dialer directly with that number filled in.
    		         final String[] phones = v.getTag().toString().split(",");
    		         if(phones.length>1){
    		          AlertDialog.Builder ab = new AlertDialog.Builder(activity);
    		             ab.setTitle(activity.getString(R.string.txt_select_contact));
    		             ab.setItems(phones, new DialogInterface.OnClickListener() {
    		                 @Override
    		                 public void onClick(DialogInterface d, int choice) {
    		                     Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phones[choice].trim()));
    		                     activity.startActivity(intent);
    		                 }
    		             });
    		             ab.show();
    		         }else{
    		        	 Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phones[0].trim()));
    		        	 activity.startActivity(intent);        
    		         }
    			}
    		});
            
            final ImageView favIcon = (ImageView)vi.findViewById(R.id.favIcon); // Item Favorite Image.
            favIcon.setTag(R.string.KEY_FAV_ICON, con.getMid());// TAG the Item ID.
            // The position is captured when the view is built. Each getView call inflates a new
            // view, so notifyDataSetChanged tags the rows again after a removal, and later taps
            // index the shifted list.
            favIcon.setTag(R.string.KEY_LIST_POSITION, position);// TAG the position of Item.
            favIcon.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Constructing the helper runs the copy check and opens a read-only handle;
    				// the update calls open their own writable handle.
    				DataBaseContentHelper db = new DataBaseContentHelper(activity);
    				try{
    					db.openDataBase();
    					String mid = v.getTag(R.string.KEY_FAV_ICON).toString();
    					String fav = v.getTag(R.string.KEY_FAV_FLAG).toString();
    					String pos = v.getTag(R.string.KEY_LIST_POSITION).toString();
    					
    					int favCheck;
    					
    					// A "1" flag clears the favorite and drops the row from this list. Any
    					// other flag sets the favorite again but does not add the row back.
    					if (fav == "1") {
    						favCheck = db.unsetFavarite(mid);
    						if (favCheck == 1) {
    							favIcon.setImageResource(R.drawable.star_disable);
    							favIcon.setTag(R.string.KEY_FAV_FLAG, "0");
    							// The parsed int selects the element by index, so for pos "2" the
    							// third row is removed.
    							data.remove(Integer.parseInt(pos));
    							notifyDataSetChanged();
    						}
    					}else{
    						favCheck = db.setFavarite(mid);
    						if (favCheck == 1) {
    							favIcon.setImageResource(R.drawable.star_enable);
    							favIcon.setTag(R.string.KEY_FAV_FLAG, "1");
    						}
    					}
    				}catch(SQLException sqle){throw sqle;}
    			}
    		});
            
            ImageView Logo = (ImageView)vi.findViewById(R.id.thumnail); // Item Logo Image.
            
            // Tries two names: logo_<mid>, then logo_<section>. If both miss, resID stays 0.
            String icon = "logo_"+con.getMid();
            
            int resID = activity.getResources().getIdentifier(icon , "drawable", activity.getPackageName());
            
            if (resID == 0) {
            	icon = "logo_"+con.getSection();
            	resID = activity.getResources().getIdentifier(icon , "drawable", activity.getPackageName());
            }
            
            Logo.setImageResource(resID);
            
            if(con.getFav()==1) {
            	favIcon.setImageResource(R.drawable.star_enable);// Star Enable.
            	favIcon.setTag(R.string.KEY_FAV_FLAG, "1");//Flag Enable 
            }else{
            	favIcon.setVisibility(-1);
            	favIcon.setTag(R.string.KEY_FAV_FLAG, "0");//Flag Disable 0
            }
            
        }else{
        	// Header rows show only the name and get no listeners or tags.
        	vi = inflater.inflate(R.layout.list_section, null);
        	TextView subject = (TextView)vi.findViewById(R.id.subject);
        	subject.setText(con.getName());
        }
        return vi;
    }
}
