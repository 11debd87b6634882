/*
 * Runs a floating video player as a service that draws an overlay window. onCreate sizes the
 * screen, builds the overlay layout params and calls inflateview, which wires the buttons, drag
 * and pinch gestures and the seek bar, then adds the view to the WindowManager. onStartCommand
 * chooses the source from the "mode" extra, or resumes a saved URL and position when
 * start_service3 equals 600, installs the prepared listener that sizes the window from the video's
 * shape, and starts playback. Next, previous, shuffle and error handling step through
 * AppHelper.original_array_videos by currentSongIndex. Static fields share the current URL, saved
 * position and open or closed state with other screens, and two handlers run the progress ticker
 * and the auto-hide of the controls.
 */
package com.zenletor.wathch.photoshick;

import java.util.Random;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletor.wathch.photoshick.exit.AppHelper;

public class VideoService3 extends Service {

	
	/**
	 * Root of the inflated popup layout. It is added to wm in inflateview and removed by the
	 * close, minimise and home buttons and by the end-of-list error path.
	 */
	private View myView;
	private WindowManager wm;
	/**
	 * One params object is shared by the fullscreen toggle, the prepared listener, the scale
	 * listener and the drag listener. Each of them mutates it and then pushes it with
	 * updateViewLayout.
	 */
	private WindowManager.LayoutParams params;
	/**
	 * URL that is currently loaded. The sound button reloads it and the resume path plays it; it
	 * is set to null when the popup closes.
	 */
	public 	static String previous_url_service3;
	/**
	 * Playback position saved by the minimise button and passed to seekTo on the resume path.
	 */
	public static int pos3 = 0;
	Button mini ,backword,forwd,sound,cross,fullscreen,shuffle,play,home;
	/**
	 * True means muted. Only the sound button's one-shot prepared listener flips it; the regular
	 * prepared listener resets it to false.
	 */
	public boolean flag_volume;
	public static String url1 = null ,videourl;
	TextView currentTime,totaltime;
	 int screenwidth ,videowidth ,videoheight,screenheight;
	 RelativeLayout videofrm;
	 ScreenOrientationEnforcer screenChangelistner;
	 public static String url_service3 = "";
	 /**
	  * When onStartCommand sees 600, it resumes previous_url_service3 at pos3 and then sets this
	  * to 3 so a later start does not resume again.
	  */
	 public static int start_service3 = 0;
		
	Vodview video;
	boolean flag_fullscreen = false;
	/**
	 * Video width and height, taken from the player in the prepared listener. onError also reads h
	 * and sets it to 0.
	 */
	int w,h;
    /**
     * mHandler runs UpdateTimeTask every 100 ms. mHandler1 runs LayoutTask 20 seconds after a
     * start or a tap.
     */
    private Handler mHandler = new Handler();
    private Handler mHandler1 = new Handler();
    private Utilities utils;
    private Runnable mUpdateTimeTask;
    Runnable mRunnable;
    SeekBar seek;
	LinearLayout bottom;
	RelativeLayout up_layout;
	private Notification notification;
	protected int id = 7;
	boolean foreground = false,cancelNotification = false;
	/**
	 * Index into AppHelper.original_array_videos, seeded from PopupModeActivity.currentpos in
	 * inflateview.
	 */
	private int currentSongIndex = 0;
	/**
	 * onError sets this to 2. The next backward press then steps back one extra item and resets it
	 * to 1.
	 */
	private int errorget = 1;
	private boolean  isShuffle = false;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleGestureDetector;
	String url,PopupMode = "";
	int screenhieght,screenhieght1;
	/**
	 * Kept in a field so the sound button's temporary listener can reinstall it after one prepare.
	 */
	MediaPlayer.OnPreparedListener prepared;
	@SuppressLint("RtlHardcoded")
	@Override
	public void onCreate() {
		super.onCreate();
		WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		utils = new Utilities();
		
		// get sizes of the screen
		screenwidth = window.getDefaultDisplay().getWidth();
		screenheight = window.getDefaultDisplay().getHeight();
		screenChangelistner = new ScreenOrientationEnforcer(this);
		
		 // Overlay window that is not focusable, so key input still goes to whatever is
		 // underneath. It wraps its content until the prepared listener sets a dp-based size.
		 params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// With this gravity, params.x and params.y are offsets from the left edge and the vertical
		// centre; the drag listener adds to them.
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		
		// Creates video, mRunnable and the listeners that onStartCommand relies on, and adds the
		// overlay to the window.
		inflateview();
		mGestureDetector = new GestureDetector(this,new MySimpleOnGestureListener());
		// Only on API 14 and above is the service promoted to foreground. Its notification id 600
		// is separate from id 7, which the minimise notification uses.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			Notification status = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.icon)
					.setContentTitle("Video Popup player")
					.build();

			// start service into forground mode with an ongoing notification
			status.flags |= Notification.FLAG_ONGOING_EVENT;
			startForeground(600, status);
		}


	}
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	
	@SuppressLint("InflateParams")
	private void inflateview() {
		// Inflated with a null parent, so the window's size comes only from params.
		myView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup, null);
		mScaleGestureDetector = new ScaleGestureDetector(this, new MyScaleGestureListener());
		video = (Vodview) myView.findViewById(R.id.vodView1);
		bottom = (LinearLayout)myView.findViewById(R.id.bottom);
		up_layout = (RelativeLayout) myView.findViewById(R.id.up_layout);
		videofrm = (RelativeLayout) myView.findViewById(R.id.videofrm);
	   
	    seek = (SeekBar) myView.findViewById(R.id.mplayer_seekbar);
	    // The seek bar works in percent from 0 to 100. utils converts between percent and
	    // milliseconds.
	    seek.setProgress(0);
	    seek.setMax(100);
		
		play = (Button)myView.findViewById(R.id.play_btn);
		
		mini =(Button)myView.findViewById(R.id.mini);
		sound =(Button)myView.findViewById(R.id.sound);
		home =(Button)myView.findViewById(R.id.back);
		forwd = (Button)myView.findViewById(R.id.forword_btn);
		backword = (Button)myView.findViewById(R.id.backword_btn);
		fullscreen = (Button)myView.findViewById(R.id.fullscreenbtn);
		shuffle =(Button)myView.findViewById(R.id.suffle_btn);
		cross = (Button)myView.findViewById(R.id.cros);
		
		
		currentTime = (TextView) myView.findViewById(R.id.mplayer_curpos);
		totaltime = (TextView)myView.findViewById(R.id.mplayer_maxpos);
		
		// Starts next and previous navigation from the item the activity had selected.
		currentSongIndex = PopupModeActivity.currentpos;
		
	 mUpdateTimeTask = new UpdateTimeTask();
	 mRunnable = new LayoutTask();
	  // No URI has been set yet at this point. The labels are refreshed every 100 ms once
	  // updateProgressBar runs.
	  long totalDuration = video.getDuration();
	    long currentDuration = video.getCurrentPosition();
	    
	    // Displaying time completed playing
	    currentTime.setText(utils.milliSecondsToTimer(currentDuration));
	    
	    // Displaying Total Duration time
	    totaltime.setText(utils.milliSecondsToTimer(totalDuration));
		
		play.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				// The icon shows the action that will happen on the next tap.
				if(video.isPlaying())
				{
				play.setBackgroundResource(R.drawable.play_arrow);
				video.pause();
				}
				else
				{
					play.setBackgroundResource(R.drawable.pause_1);
					video.start();
				}
				
			}
		});
		
		fullscreen.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
			
				
				// Leaving fullscreen restores the same dp sizes the prepared listener uses. A
				// portrait or square video (w <= h) gets 225x330. A landscape one gets 300x210
				// below API 14 and 310x200 otherwise.
				if(flag_fullscreen)
				{
					flag_fullscreen = false;
					screenChangelistner.stop();
					fullscreen.setBackgroundResource(R.drawable.scale);
						if(w <= h){
							params.width = convertToDp(225) ;
							params.height =convertToDp(330);
							wm.updateViewLayout(myView, params);
						}
						else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
						{
						params.width = convertToDp(300);
						params.height = convertToDp(210);
						wm.updateViewLayout(myView, params);
						}
						else
						{
							params.width = convertToDp(310);
							params.height = convertToDp(200);
							wm.updateViewLayout(myView, params);
						}
						
				}
				else
				{
					// Entering fullscreen gives the window the screen height as its width and the
					// screen width minus 20 dp as its height. For example, a 1080x1920 screen at
					// density 3 gives a window of 1920 by 1020.
					flag_fullscreen = true;
					screenChangelistner.start();
					video.setFixedVideoSize(screenwidth, screenheight);
			
					params.height = screenwidth - convertToDp(20);
					params.width = screenheight;
					fullscreen.setBackgroundResource(R.drawable.screen_zoomout2);
					wm.updateViewLayout(myView, params);
				    
				}
				
				
			}
		});
		
		cross.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancels the pending auto-hide before the view is removed, so LayoutTask does not
				// touch a detached view.
				mHandler1.removeCallbacks(mRunnable);
				
				if(flag_fullscreen)
				screenChangelistner.stop();
				
				// Reports the close to PopupModeActivity's static state: servic3 becomes true, and
				// counter is decremented.
				PopupModeActivity.servic3 = true;
				previous_url_service3 = null;
				PopupModeActivity.flag_check_popup4 = 0;
				PopupModeActivity.counter--;
				
				wm.removeView(myView);
				stopSelf();
				
			}
		});
		// All three service flags are cleared when the popup is built; the close button sets
		// servic3 back to true.
		PopupModeActivity.servic1 = false;
		PopupModeActivity.servic2 = false;
		PopupModeActivity.servic3 = false;
		// open from notification 
		mini.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler1.removeCallbacks(mRunnable);
				// Saves the position, posts the id 7 notification, then stops the service and
				// removes the view. Any exception is swallowed, which can leave the popup on
				// screen.
				try{
				
					
					 Toast.makeText(VideoService3.this, "You Can Open Popup From Notification", Toast.LENGTH_SHORT).show();
					 pos3 = video.getCurrentPosition();
					 start_service3 = 500;
					foregroundNotification(1);
					stopSelf();
			    	wm.removeView(myView);
					
				}catch (Exception e) {
				}	
			}
		});
		sound.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The new volume is applied by reloading the same URI at the same position. The
				// one-shot prepared listener below sets the volume, flips flag_volume, then
				// reinstalls the regular prepared listener, so any later track prepares at full
				// volume again.
				try{
					
					int pos = video.getCurrentPosition();
					video.setVideoURI(Uri.parse(previous_url_service3));
					video.seekTo(pos);
					video.start();
					
				}catch (Exception e) {
				}	
				video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
					
						if(flag_volume)
						{
								mp.setVolume(100, 100);
							sound.setBackgroundResource(R.drawable.volume_icon);
							flag_volume = false;
						}
						else
						{
								mp.setVolume(0, 0);
							sound.setBackgroundResource(R.drawable.mute_blue_60);
							flag_volume = true;
						}
						video.setOnPreparedListener(prepared);
					}
				});
					
			}
		});
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				Intent i = new Intent(VideoService3.this, HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				
				stopSelf();
		    	wm.removeView(myView);
		    	
			}
		});
		
		// Moves to the next item and wraps to index 0 after the last one. With 5 items, index 4
		// goes to 0.
		forwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentSongIndex < ((AppHelper.original_array_videos.size() ) - 1))
				{
					try{		
						url1 = AppHelper.original_array_videos.get(currentSongIndex+1).path;
						currentSongIndex = currentSongIndex + 1;
						previous_url_service3 = url1;
						video.setVideoURI(Uri.parse(url1));
						seek.setProgress(0);
						seek.setMax(100);
						play.setBackgroundResource(R.drawable.pause_1);
						video.start();
						updateProgressBar();
						}catch (Exception e) {
						}
				}
				else{
						url1 = AppHelper.original_array_videos.get(0).path;
						currentSongIndex = 0;
					
						video.setVideoURI(Uri.parse(url1));
						previous_url_service3 = url1;
						seek.setProgress(0);
						seek.setMax(100);
						play.setBackgroundResource(R.drawable.pause_1);
						video.start();
						updateProgressBar();
				}
				
			}
		});
		backword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps back one extra item after an error. For example, index 3 becomes 2, and
				// then the item at index 1 plays.
				if(errorget ==2)
				{
					currentSongIndex = currentSongIndex -1;
					errorget = 1;
				}
				
				
				// At index 0, wraps to the last item and sets the index to size - 1 after starting
				// it.
				if(currentSongIndex > 0)
				{
					try{		
						url1 = AppHelper.original_array_videos.get(currentSongIndex-1).path;
						currentSongIndex = currentSongIndex - 1;
						previous_url_service3 = url1;
						video.setVideoURI(Uri.parse(url1));
						seek.setProgress(0);
						seek.setMax(100);
						
						video.start();
						play.setBackgroundResource(R.drawable.pause_1);
						updateProgressBar();
					}catch (Exception e) {
					}
				}
				else
				{
					try{
						url1 = AppHelper.original_array_videos.get(AppHelper.original_array_videos.size() -1).path;
						previous_url_service3 = url1;
						video.setVideoURI(Uri.parse(url1));
						seek.setProgress(0);
						seek.setMax(100);
						
						video.start();
						updateProgressBar();
						currentSongIndex =(AppHelper.original_array_videos.size() -1);
						
						}catch (Exception e) {
					}
				}
			}
		});
		
		// Shuffle affects only what happens when a video completes.
		shuffle.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
				if(isShuffle){

					// make shuffle false
					isShuffle= false;
					// show shuffle off icon
					shuffle.setBackgroundResource(R.drawable.shuffle_pop);
					Toast.makeText(getApplicationContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();

				}else{
					// make shuffle true
					isShuffle = true;
					// show shuffle on icon
					shuffle.setBackgroundResource(R.drawable.popup_tab_shuffle_blue);
					Toast.makeText(getApplicationContext(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
					}
				}
			
		}) ;
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Picks a random r in [0, size) and plays item r + 1, or item 0 when r is the last
				// index. With 4 items, r = 3 plays index 0. Without shuffle, nothing new loads and
				// the play icon reverts.
				if(isShuffle){
					currentSongIndex = new Random().nextInt(AppHelper.original_array_videos.size());

					// play the video after that random one, wrapping around to the first
					if(currentSongIndex < ((AppHelper.original_array_videos.size() ) - 1))
					{
						try{		
							url1 = AppHelper.original_array_videos.get(currentSongIndex+1).path;
							currentSongIndex = currentSongIndex + 1;
							previous_url_service3 = url1;
							video.setVideoURI(Uri.parse(url1));
							seek.setProgress(0);
							seek.setMax(100);
							video.start();
							updateProgressBar();
							}catch (Exception e) {
							}
					}
					else{
						try{
							url1 = AppHelper.original_array_videos.get(0).path;
							currentSongIndex = 0;
							previous_url_service3 = url1;
							video.setVideoURI(Uri.parse(url1));
							seek.setProgress(0);
							seek.setMax(100);
							video.start();
							updateProgressBar();
						}catch (Exception e) {
						}
					}
				}
				if(isShuffle)
					play.setBackgroundResource(R.drawable.pause_1);
					else
						play.setBackgroundResource(R.drawable.play_arrow);
				
			}
		});
		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				

				
				// Lets a later backward press compensate for the index change made here.
				errorget = 2;
				// Setting h to 0 means this reload branch runs at most once until the next prepare
				// sets h again.
				if(h == 1080)
				{
					// retried once: another error moves on
					h = 0;
					try{			
						url1 = AppHelper.original_array_videos.get(currentSongIndex).path;
					
						Uri uri = Uri.parse(url1);
					
						
							previous_url_service3 = url1;
							video.setVideoURI(uri);
							seek.setProgress(0);
							seek.setMax(100);
						
							
							video.start();
							updateProgressBar();
						
						}catch (Exception e) {
						}
				}
				else if(currentSongIndex < ((AppHelper.original_array_videos.size() ) - 1))
				{
					// Any other error skips to the next item.
					try{			
						url1 = AppHelper.original_array_videos.get(currentSongIndex+1).path;
						currentSongIndex = currentSongIndex + 1;
						
						Uri uri = Uri.parse(url1);
						previous_url_service3 = url1;
						
							
							video.setVideoURI(uri);
							seek.setProgress(0);
							seek.setMax(100);
							
							
							video.start();
							updateProgressBar();
						
					}catch (Exception e) {
					}
				}
				else
				{
							// At the end of the list, the URL is cleared and the overlay is
							// closed.
							previous_url_service3 = null;
							stopSelf();
							wm.removeView(myView);
				} 	 
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
				
				
			}
		});
		
		mScaleGestureDetector = new ScaleGestureDetector(this, new MyScaleGestureListener());
		
		mGestureDetector = new GestureDetector(this,new MySimpleOnGestureListener());
		
		
		myView.setOnTouchListener(new View.OnTouchListener() {
			// Holds the same object as params, so a drag position survives later size changes.
			WindowManager.LayoutParams updatedParameters = params;
			double x;
			double y;
			double pressedX;
			double pressedY;
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				 mScaleGestureDetector.onTouchEvent(event);
	

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Remembers the window origin and the raw finger position on press; each move
					// adds the finger's travel. For example, x 50, pressed at 300, finger now at
					// 340 gives x 90.
					x = updatedParameters.x;
					y = updatedParameters.y;
					pressedX = event.getRawX();
					pressedY = event.getRawY();
					break;

				case MotionEvent.ACTION_MOVE:
					
						updatedParameters.x =  (int)(x+(event.getRawX() - pressedX));
						updatedParameters.y = (int)(y+(event.getRawY() - pressedY));
				
				
					wm.updateViewLayout(myView, updatedParameters);
					break;
				}
				return false;
			}

		});
		
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			        // Converts the released percent back to milliseconds with utils, seeks there,
			        // then restarts the ticker.
			        int totalDuration = video.getDuration();
			        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
			 
			        // forward or backward to certain seconds
			        video.seekTo(currentPosition);
			 
			        // update timer progress again
			        updateProgressBar();
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
				// Stops the ticker while the thumb is dragged so it cannot overwrite the user's
				// position.
				mHandler.removeCallbacks(mUpdateTimeTask);
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
			}
		});
		
		try{
			// If the overlay cannot be added, the service decrements PopupModeActivity.counter and
			// stops.
			wm.addView(myView, params);
		}

		catch(Exception e){
			Toast.makeText(this, "The popup window can't open", Toast.LENGTH_SHORT).show();
			PopupModeActivity.counter--;
			stopSelf();
		}
		

	
		}
	
	/**
	 * Multiplies by display density and rounds half up, so the result is in pixels. At density
	 * 2.0, 225 gives 450; at density 1.5, it gives 338.
	 */
	public int convertToDp(int input)
	{
		float scale = getResources().getDisplayMetrics().density;
		return (int) (input * scale + 0.5f);
		
	}
	
	/**
	 * Removing the task before posting keeps a single ticker chain running, whichever path called
	 * this.
	 */
	public void updateProgressBar() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }
	/**
	 * Reposts itself every 100 ms until removed by updateProgressBar, onStartTrackingTouch or
	 * onDestroy.
	 */
	class UpdateTimeTask implements Runnable {

        @Override
        public void run() {
        	
        	long totalDuration = video.getDuration();
            long currentDuration = video.getCurrentPosition();
 
            // Displaying Total Duration time
            totaltime.setText(utils.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            currentTime.setText(utils.milliSecondsToTimer(currentDuration));
 
            // Updating progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            seek.setProgress(progress);
 
            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    }
	 /**
	  * Hides the controls only when both bars are showing, so it never reveals them.
	  */
	 class LayoutTask
 	   implements Runnable {

 @Override
 public void run() {
	if(up_layout.isShown() && bottom.isShown())
	{
		togglevisibility();
	}
	
 }
}
    private class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

	
		/**
		 * Each confirmed tap restarts the 20-second auto-hide countdown and toggles the controls.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			mHandler1.removeCallbacks(mRunnable);
			mHandler1.postDelayed(mRunnable, 20000);
			
			
			
			togglevisibility();
			
			return true;
		}

    
    }
    private class MyScaleGestureListener
	  implements ScaleGestureDetector.OnScaleGestureListener{

	/**
	 * Starts from the video view's size in onScaleBegin and compounds each event's factor. For
	 * example, 600 px with factors 1.1 and 1.1 becomes 660 and then 726.
	 */
	private int mH;
		private int mW;
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
		
			
			mW = (int) (mW * detector.getScaleFactor());
			mH = (int) (mH * detector.getScaleFactor());
			
			if(h > w)
			{
				// Applies the new size only while the width is above 100 dp and the height is
				// below the screen height. mW and mH keep scaling even while the update is
				// skipped.
				if(mW  > convertToDp(100) && mH < screenheight)
				{
				video.setFixedVideoSize(mW, mH);
				params.width = mW;
				params.height = mH;
				wm.updateViewLayout(myView, params);
				}
			}
			else
			{
				
	if(mW  > convertToDp(100) && mH < screenheight)
						{
					video.setFixedVideoSize(mW, mH);
					params.width = mW;
					params.height = mH;
					wm.updateViewLayout(myView, params);
						}
			
				
				
			}
				
			
	
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
		
			mW = video.getWidth();
			mH = video.getHeight();
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	
}
    /**
     * Treats the two bars as one unit: if either one is hidden, both are shown.
     */
    private void togglevisibility() 
	{
		if(up_layout.isShown() && bottom.isShown())
		{
			bottom.setVisibility(View.GONE);
			up_layout.setVisibility(View.GONE);
		}
		else
		{
			bottom.setVisibility(View.VISIBLE);
			up_layout.setVisibility(View.VISIBLE);
			
			bottom.invalidate();
			up_layout.invalidate();
		}

	}
    private void foregroundNotification(int notificationId) {
		notification = new Notification(R.drawable.icon, "click open popup", System.currentTimeMillis());

		// Ongoing, so it cannot be swiped away, and auto-cancel, so tapping it clears it.
		notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT
				| Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(getApplicationContext(), "open popup video", "open popup video",
				notificationIntent());
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, notification);

	}
	
	private PendingIntent notificationIntent() {
        
        // With request code 7 and FLAG_UPDATE_CURRENT, repeated calls reuse the same
        // PendingIntent, which opens StartService.
        return PendingIntent.getActivity(this, 7,
                new Intent(this, StartService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	// If the extra is missing, PopupMode is null and the equals calls below throw. The catch
	// blocks swallow this, so nothing plays unless the resume path applies.
	PopupMode = intent.getStringExtra("mode");
		try{
			
			// Arms the auto-hide countdown for 20 seconds after each start.
			mHandler1.postDelayed(mRunnable, 20000);
		}catch (Exception e) {
		}	
	
		// Sizes the window from the video's shape on every prepare, and resets the volume to full
		// and the mute flag to false.
		video.setOnPreparedListener(prepared = new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				h = mp.getVideoHeight();
				w = mp.getVideoWidth();
				if(w <= h){
					Log.d("height==", "ldcds");
					params.width = convertToDp(225) ;
					params.height =convertToDp(330);
					wm.updateViewLayout(myView, params);
				}
				else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				{
				params.width = convertToDp(300);
				params.height = convertToDp(210);
				wm.updateViewLayout(myView, params);
				}
				else
				{
					params.width = convertToDp(310);
					params.height = convertToDp(200);
					wm.updateViewLayout(myView, params);
				}
				
				mp.setVolume(100, 100);
				sound.setBackgroundResource(R.drawable.volume_icon);
				flag_volume = false;
			}
		});
	
			try{
				
				// There are three sources. Resume uses the saved URL and pos3, "popup" mode uses
				// AppHelper.videourl, and any other mode uses FullscreenPlayer.url.
				if(start_service3 == 600)
				{
					video.setVideoURI(Uri.parse(previous_url_service3));
					video.seekTo(pos3);
					video.start();
					updateProgressBar();
				}
				
				else if(PopupMode.equals("popup"))
				{
				String url = AppHelper.videourl;
				previous_url_service3 = url;
				url_service3 = url;
			
				video.setVideoURI(Uri.parse(url));
				
				}
				else
				{
					
					String url = FullscreenPlayer.url;
					previous_url_service3 = url;
					url_service3 = url;
					video.setVideoURI(Uri.parse(url));
				}
				
			}catch (Exception e) {
			}	
	
	
		try{
			// The resume path already started playback above, so this step only marks the resume
			// as used. The fullscreen path continues from FullscreenPlayer.video's current
			// position.
			if(start_service3 == 600)
			{
				start_service3 = 3;
			}
			else if(PopupMode.equals("popup"))
			{
			video.start();
			seek.setProgress(0);
			seek.setMax(100);
			updateProgressBar();
			}
			else
			{
				video.seekTo(FullscreenPlayer.video.getCurrentPosition());
				video.start();
				seek.setProgress(0);
				seek.setMax(100);
				updateProgressBar();
			}
		
		}catch (Exception e) {
		}
			

		// The system will not recreate the service on its own after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Stops both handler loops so no runnable touches the views after the service is
		// destroyed.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler1.removeCallbacks(mRunnable);
		super.onDestroy();
	}
}
