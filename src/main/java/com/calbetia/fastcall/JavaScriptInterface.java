/*
 * Exposes two methods that a WebView page can call from JavaScript, each starting an activity from
 * the stored context.
 */
package com.calbetia.fastcall;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class JavaScriptInterface {
    Context mContext;

	/** Instantiate the interface and set the context */
    JavaScriptInterface(Context context) {
        mContext = context;
    }

    /** Open the content list of a section from the web page */
    @JavascriptInterface
    public void openListContent(String section, int flag) {
    	// Passes the section string as the section_id extra. Both values of flag add
    	// FLAG_ACTIVITY_CLEAR_TOP, so if a ListContentActivity is already in the task, the
    	// activities above it are closed instead of another one being stacked.
    	Intent in = new Intent(mContext.getApplicationContext(), ListContentActivity.class);
    	in.putExtra("section_id", section);
    	if (flag == 1) {
    		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	}else{
    		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	}
    	mContext.startActivity(in);
    }
    
    @JavascriptInterface
    public void newContact() {
    	Intent in = new Intent(mContext.getApplicationContext(), NewContactActivity.class);
    	// NO_HISTORY keeps the new-contact screen off the back stack once the user leaves it.
    	in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    	mContext.startActivity(in);
    	
    }
}
