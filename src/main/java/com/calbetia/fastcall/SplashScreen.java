package com.calbetia.fastcall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

/*
 * Splash Screen
 */
public class SplashScreen  extends Activity {
    // Wait counter limit; each 100 ms sleep counts as 1000
    protected boolean _active = true;
    /**
     * Each 100 ms sleep adds 1000, so 8000 / 1000 = 8 sleeps, about 0.8 s.
     */
    protected int _splashTime = 8000; 
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Splash Screen without ActionBar
        setContentView(R.layout.splash);
        
        // Thread for displaying splash
        Thread splashTread = new Thread() {

			@Override
            public void run() {
               try {
                  int waited = 0;
                  // Splash screen stays until the counter reaches the limit or the screen is touched.
                  while(_active && (waited < _splashTime)) {
                     sleep(100);
                     if(_active) {
                        // After a touch clears _active, the loop ends at its next check.
                        waited += 1000;
                     }
                  }
               } catch(InterruptedException e) {
                  // do nothing
               } finally {
                  // The finally block runs on timeout, touch or interrupt, so the next screen
                  // always opens. The action string must match an intent filter in the manifest.
                  finish();
                  // Start new Activity  
                  startActivity(new Intent("com.calbetia.fastcall.AndroidTabLayoutActivity"));
                  }
               }
            };
            splashTread.start();
         }
      
         @Override
         public boolean onTouchEvent(MotionEvent evt) {
            // Only the first press ends the wait. All touch events are consumed.
            if(evt.getAction() == MotionEvent.ACTION_DOWN ) {
            	_active = false;
               
            }
            return true;
         }
      }
