/*
 * Binds a list of FastContact rows to list_item views, inflating a fresh view for each row. Each
 * row shows the name, the info and a prefixed phone line; the phone icon dials, a drawable logo is
 * picked by name, and the star toggles the favorite. A star tap writes through
 * DataBaseContentHelper and copies the change into the shared TabAC.FavoriteContent list, then
 * refreshes TabAC.FavoriteAdapter, so both must exist before any star is tapped.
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

public class ContactAdapter extends BaseAdapter {
    
    private Activity activity;
    private List<FastContact> data;
    private static LayoutInflater inflater=null;
    /**
     * Static, like the inflater above, so each new adapter replaces the value for every instance.
     * The section of the most recently built adapter becomes the last logo fallback for all of
     * them.
     */
    private static String MainSection;
    
    public ContactAdapter(Activity act, List<FastContact> list, String section) {
    	activity = act;
        data = list;
        MainSection = section;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself as an Integer, not the FastContact at that position.
     */
    public Object getItem(int position) {
    	return position;
    }

    public long getItemId(int position) {
    	return position;
    }
    
    /**
     * Only swaps the backing list. The caller must call notifyDataSetChanged for the rows to
     * change.
     */
    public void setData(List<FastContact> list) {
        data = list;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;
        final FastContact con = data.get(position);
        // convertView is never reused, so each call inflates a new view and sets all its tags and
        // listeners from scratch.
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
        // The tel value may hold several numbers separated by commas, and the click handler splits
        // it back apart.
        phoneCall.setTag(con.getTel());
        phoneCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		         // For a tag of "111,222" the split gives two entries, so a chooser dialog lists
		         // both; a single number goes straight to the dialer.
		         final String[] phones = v.getTag().toString().split(",");
		         if(phones.length>1){
		          AlertDialog.Builder ab = new AlertDialog.Builder(activity);
		             ab.setTitle(activity.getString(R.string.txt_select_contact));
		             ab.setItems(phones, new DialogInterface.OnClickListener() {
		                 @Override
		                 public void onClick(DialogInterface d, int choice) {
		                     // ACTION_DIAL only opens the dialer with the trimmed number filled
		                     // in; the user still places the call.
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
        
        
        
        ImageView Logo = (ImageView)vi.findViewById(R.id.thumnail); // Item Logo Image.
        
        // The logo lookup tries three names in turn: logo_<mid>, then logo_<section>, then
        // logo_<MainSection>. For mid "42" the first name tried is "logo_42". getIdentifier
        // returns 0 when no drawable has that name, and a 0 reaches setImageResource if all three
        // names miss.
        String icon = "logo_"+con.getMid();
        
        int resID = activity.getResources().getIdentifier(icon , "drawable", activity.getPackageName());
        
        if (resID == 0) {
        	icon = "logo_"+con.getSection();
        	resID = activity.getResources().getIdentifier(icon , "drawable", activity.getPackageName());
        	if (resID == 0) {
        		icon = "logo_"+MainSection;
        		resID = activity.getResources().getIdentifier(icon , "drawable", activity.getPackageName());
        	}
        }
        
        Logo.setImageResource(resID);
        
        final ImageView favIcon = (ImageView)vi.findViewById(R.id.favIcon); // Item Favorite Image.
        // The tags are keyed by string resource ids so that several values can sit on one view;
        // the listener reads them back at click time.
        favIcon.setTag(R.string.KEY_FAV_ICON, con.getMid());// TAG the Item ID.
        favIcon.setTag(R.string.KEY_LIST_POSITION, position);// TAG the position of Item.
        favIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Constructing the helper already runs the copy check and opens a read-only
				// handle. The update calls below open their own writable handle.
				DataBaseContentHelper db = new DataBaseContentHelper(activity);
				try{
					db.openDataBase();
					String mid = v.getTag(R.string.KEY_FAV_ICON).toString();
					String fav = v.getTag(R.string.KEY_FAV_FLAG).toString();
					String pos = v.getTag(R.string.KEY_LIST_POSITION).toString();
					
					int favCheck;
					
					// The stored flag picks the direction: "1" takes the branch that clears the
					// favorite, and any other value sets it. The star and the shared list change
					// only when exactly one database row was updated.
					if (fav == "1") {
						favCheck = db.unsetFavarite(mid);
						if (favCheck == 1) {
							favIcon.setImageResource(R.drawable.star_disable);
							favIcon.setTag(R.string.KEY_FAV_FLAG, "0");
							int i = 0;
							// Finds the first favorite with the same mid by counting indexes. It
							// breaks right after the removal so that the for-each loop does not
							// continue over a list that has just been changed.
							for(FastContact f : TabAC.FavoriteContent){
								if (f.getMid().equals(mid)) {
									TabAC.FavoriteContent.remove(i);
									break;
								}
								i++;
							}
							TabAC.FavoriteAdapter.notifyDataSetChanged();
						}
					}else{
						favCheck = db.setFavarite(mid);
						if (favCheck == 1) {
							favIcon.setImageResource(R.drawable.star_enable);
							favIcon.setTag(R.string.KEY_FAV_FLAG, "1");
							// The FastContact object from this adapter's own list is the one added
							// to the shared favorites list, so both lists hold the same object and
							// see the same fav value.
							FastContact Newdata = data.get(Integer.parseInt(pos));
							Newdata.setFav(1);
							TabAC.FavoriteContent.add(Newdata);
							TabAC.FavoriteAdapter.notifyDataSetChanged();
						}
					}
				}catch(SQLException sqle){throw sqle;}
			}
		});
        
        // This runs before any click can happen, and both branches set KEY_FAV_FLAG, so the
        // listener always finds a flag for the current row.
        if(con.getFav()==1) {
        	favIcon.setImageResource(R.drawable.star_enable);// Star Enable.
        	favIcon.setTag(R.string.KEY_FAV_FLAG, "1");//Flag Enable 
        }else{
        	favIcon.setTag(R.string.KEY_FAV_FLAG, "0");//Flag Disable 0
        }
        return vi;
    }
}
