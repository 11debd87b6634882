/*
 * Shows the home screen: a banner ad, three buttons that open popup mode, fullscreen mode and
 * settings, and a strip of promoted apps with a left and a right slot. When online, setview starts
 * a background fetch of the left list. Its handler message picks a random entry, fills the left
 * slot and only then starts the right fetch, whose message fills the right slot the same way. The
 * fetch tasks and the handler share the lists and the static_* fields, which the slot click
 * listeners read to open a confirmation dialog leading to the store page. Pressing back opens the
 * exit list screen and finishes this one.
 */
package com.zenletor.wathch.photoshick;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenletor.wathch.photoshick.exit.ADPolicyActivity;
import com.zenletor.wathch.photoshick.exit.AppHelper;
import com.zenletor.wathch.photoshick.exit.ExitListActivity;
import com.zenletor.wathch.photoshick.exit.PPNClass;
import com.zenletor.wathch.photoshick.exit.RestClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.homestatic.HomeStaticLeftClass;
import com.homestatic.HomeStaticRightClass;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends Activity {

	/**
	 * Static, so it can be read from outside this activity; it holds the typeface loaded from
	 * AppHelper's font path and is replaced each time setview runs.
	 */
	public static Typeface font_type;

	AdView admob_banner_view;
	AdRequest banner_adRequest;
	
    
    Button popup_mode;
    Button fullscreen_mode;
    Button setting;
	
	String app_pakage_name;

	RelativeLayout rel_home_static_main;
	TextView txt_ads_header;
	TextView txt_ads_footer;

	RelativeLayout rel_home_static_left;
	ImageView img_home_static_left;
	TextView txt_home_static_left;
	GetHomeStaticLeftTask get_home_static_left_task;
	String static_left_app_name;
	String static_left_app_pakage;
	String static_left_app_icon_url;
	HomeStaticLeftClass home_static_left_data;
	/**
	 * Written by GetHomeStaticLeftTask on a background thread and read by data_handler on the UI
	 * thread after message 1.
	 */
	ArrayList<HomeStaticLeftClass> array_home_static_left = new ArrayList<HomeStaticLeftClass>();

	RelativeLayout rel_home_static_right;
	ImageView img_home_static_right;
	TextView txt_home_static_right;
	GetHomeStaticRightTask get_home_static_right_task;
	String static_right_app_name;
	String static_right_app_pakage;
	String static_right_app_icon_url;
	HomeStaticRightClass home_static_right_data;
	/**
	 * Written by GetHomeStaticRightTask on a background thread and read by data_handler on the UI
	 * thread after message 2.
	 */
	ArrayList<HomeStaticRightClass> array_home_static_right = new ArrayList<HomeStaticRightClass>();

	DisplayImageOptions image_loader_options;
	/**
	 * ImageLoader is a process-wide singleton; setview initialises it before any fetch can lead to
	 * displayImage.
	 */
	protected ImageLoader image_loader = ImageLoader.getInstance();

	Dialog ad_conform_dialog;
	Button btn_ad_yes;
	Button btn_ad_no;
	TextView txt_ad_header;
	TextView txt_ad_message;
	String ad_header;
	String ad_message;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setview();
	}

	/**
	 * Order matters here: the layout must be set before LoadAd and setUpActionBar look up views,
	 * font_type must exist before setUpActionBar applies it, and the image loader must be
	 * initialised before the left fetch can reach displayImage in data_handler.
	 */
	void setview() {
		setContentView(R.layout.activity_home);
		font_type = Typeface.createFromAsset(getAssets(),
				AppHelper.roboto_font_path);
		LoadAd();
		setUpActionBar();

		image_loader.init(ImageLoaderConfiguration.createDefault(this));
		// Loading, empty-URI and failure states all show the same placeholder; RGB_565 stores 2
		// bytes per pixel instead of 4, with no alpha channel.
		image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Offline, no fetch starts and the strip stays hidden as setUpActionBar left it; the right
		// fetch is chained from the left task's handler message, so it is skipped too.
		if (PPNClass.isOnline(this)) {
			get_home_static_left_task = new GetHomeStaticLeftTask();
			get_home_static_left_task.execute();
		}
		
		popup_mode=(Button) findViewById(R.id.popup_firstscreenbtn);
		fullscreen_mode =(Button) findViewById(R.id.fullscreen_fistscreen);
		setting = (Button) findViewById(R.id.setting);
		
		
		fullscreen_mode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Push animation
				Animation objAnimation= AnimationUtils.loadAnimation(HomeActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation);
				FullScreen();
			}
		});
		popup_mode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Push animation
				Animation objAnimation= AnimationUtils.loadAnimation(HomeActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation);
				Popup();
			}
		});
		
		
		setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Push animation
				Animation objAnimation= AnimationUtils.loadAnimation(HomeActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation);
				
				Settings();
			}
		});

	}
	
	
	/**
	 * Any exception from finding the view or loading the ad is caught and printed, so the screen
	 * still opens without a banner.
	 */
	private void LoadAd()
	{
		try {

			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	protected void Settings() {
		startActivity(new Intent(HomeActivity.this, SettingActivity.class));
		
	}

	

	protected void Popup() {
		
		Intent in = new Intent(HomeActivity.this,PopupModeActivity.class);
		in.putExtra("popupmode", "popup");
		startActivity(in);
	}


	protected void FullScreen() {

		Intent in = new Intent(HomeActivity.this,FullscreenModeActivity.class);
		in.putExtra("fullscreenmode", "fullscreen");
		startActivity(in);

		
	}


	/**
	 * Binds the promoted-apps strip: looks up its views, applies the font, hides the strip and
	 * both slots until data arrives, starts pulsing the two icons and wires the slot and footer
	 * clicks.
	 */
	private void setUpActionBar() {
		
		
		rel_home_static_main = (RelativeLayout) findViewById(R.id.home_static_layout);
		txt_ads_header = (TextView) findViewById(R.id.homestatic_lbl_header);
		txt_ads_footer = (TextView) findViewById(R.id.homestatic_lbl_footer);

		rel_home_static_left = (RelativeLayout) findViewById(R.id.homestatic_app_layout_1);
		img_home_static_left = (ImageView) findViewById(R.id.homestatic_img_icon_1);
		txt_home_static_left = (TextView) findViewById(R.id.homestatic_txt_app_name_1);

		rel_home_static_right = (RelativeLayout) findViewById(R.id.homestatic_app_layout_2);
		img_home_static_right = (ImageView) findViewById(R.id.homestatic_img_icon_2);
		txt_home_static_right = (TextView) findViewById(R.id.homestatic_txt_app_name_2);
		

		txt_ads_header.setTypeface(font_type);
		txt_ads_footer.setTypeface(font_type);
		txt_home_static_left.setTypeface(font_type);
		txt_home_static_right.setTypeface(font_type);

		// Hidden until data_handler gets a non-empty list, which also keeps the slot listeners
		// from firing before the static_* fields are set.
		rel_home_static_main.setVisibility(View.GONE);
		rel_home_static_left.setVisibility(View.GONE);
		rel_home_static_right.setVisibility(View.GONE);

		// Scales between 100% and 90% around the view's centre; with REVERSE and INFINITE repeats
		// each 600 ms pass shrinks or regrows the icon, giving a steady pulse.
		Animation anim_image_left = new ScaleAnimation(1f,0.9f,1f,0.9f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		img_home_static_left.startAnimation(anim_image_left);
		anim_image_left.setDuration(600);
		anim_image_left.setInterpolator(new LinearInterpolator());
		anim_image_left.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
		anim_image_left.setRepeatMode(Animation.REVERSE); // Reverse animation at the end

		Animation anim_image_right = new ScaleAnimation(1f,0.9f,1f,0.9f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		img_home_static_right.startAnimation(anim_image_right);
		anim_image_right.setDuration(600);
		anim_image_right.setInterpolator(new LinearInterpolator());
		anim_image_right.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
		anim_image_right.setRepeatMode(Animation.REVERSE); // Reverse animation at the end

		rel_home_static_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// These fields are set by data_handler before the slot is made visible, so they
				// hold values whenever this slot can be clicked.
				String app_name = static_left_app_name.trim();
				String app_pakage = static_left_app_pakage.trim();
				GotoAppStoreDialog(app_name, app_pakage);
			}
		});
		rel_home_static_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String app_name = static_right_app_name.trim();
				String app_pakage = static_right_app_pakage.trim();
				GotoAppStoreDialog(app_name, app_pakage);
			}
		});
		txt_ads_footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(HomeActivity.this, ADPolicyActivity.class);
				startActivity(i);
				// Slides the policy screen in from the right while this one slides out to the
				// left.
				overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}	
	
	
	

	/**
	 * True only when an active network exists and is connected-or-connecting, available and
	 * connected; the fetch paths in this class call PPNClass.isOnline instead.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Downloads the left-slot app list and reports through data_handler with message 1;
	 * onPostExecute does nothing, so all UI work happens in the handler.
	 */
	public class GetHomeStaticLeftTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the own package name is ready for
			// the self-skip check in the loop.
			app_pakage_name = getApplicationContext().getPackageName().trim();
		}

		@Override
		public String doInBackground(String... args) {
			try {
				
				// Cleared first so a repeated run keeps no entries from an earlier response.
				array_home_static_left.clear();

				RestClient client = new RestClient(AppHelper.home_static_left_url);
				client.execute(0);
				String responseString = client.getResponse();

				JSONObject jsonResultObj = null;
				try {
					// A response that is not valid JSON is only logged; jsonResultObj stays null
					// and the empty-list path below takes over.
					jsonResultObj = new JSONObject(responseString);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}
				// Message 99 falls to the default case of data_handler and does nothing; execution
				// then goes on, the loop is skipped, and message 1 is still sent with an empty
				// list.
				if (jsonResultObj == null) {
					// No Data at URL
					data_handler.sendMessage(data_handler.obtainMessage(99));
				}
				
				JSONArray jsonResultArr = jsonResultObj == null ? null : jsonResultObj.optJSONArray("data");
                if (jsonResultArr == null) {
                    // No Data at URL
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
                
                // The null check in the loop condition lets a missing or non-array "data" value
                // fall through to message 1 without an exception.
                for (int i = 0; jsonResultArr != null && i < jsonResultArr.length(); i++) {
                	JSONObject jsonObj = jsonResultArr.optJSONObject(i);
                	
                	home_static_left_data = new HomeStaticLeftClass();
                    
                	// optString returns an empty string for a missing key, so an entry with no
                	// icon yields an empty URL, which data_handler treats as a reason to hide the
                	// slot.
                	String app_name = jsonObj.optString("app_name");
                	String pakage_name = jsonObj.optString("package_name");
                	String icon_url = jsonObj.optString("app_icon");
                    
                    // Skip this app itself
                    if(!app_pakage_name.equals(pakage_name)){
                    	
                    	home_static_left_data.app_name = app_name;
                    	home_static_left_data.app_pakage_name = pakage_name;
                    	home_static_left_data.app_icon_url = icon_url;
                    	array_home_static_left.add(home_static_left_data);
                    }

                    
                }
                
				// If any step above throws, this message is not sent; since the right fetch is
				// started from case 1 of the handler, the right slot then stays hidden as well.
				data_handler.sendMessage(data_handler.obtainMessage(1));


			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {


		}
	}
	
	

	/**
	 * Same flow as the left task against the right-side address, ending with message 2, which
	 * starts no further fetch.
	 */
	public class GetHomeStaticRightTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Sets the same shared field as the left task; both hold this app's own package name,
			// so the value is the same either way.
			app_pakage_name = getApplicationContext().getPackageName().trim();
		}

		@Override
		public String doInBackground(String... args) {
			try {
				
				array_home_static_right.clear();

				RestClient client = new RestClient(AppHelper.home_static_right_url);
				client.execute(0);
				String responseString = client.getResponse();

				JSONObject jsonResultObj = null;
				try {
					jsonResultObj = new JSONObject(responseString);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}
				if (jsonResultObj == null) {
					// No Data at URL
					data_handler.sendMessage(data_handler.obtainMessage(99));
				}
				
				JSONArray jsonResultArr = jsonResultObj == null ? null : jsonResultObj.optJSONArray("data");
                if (jsonResultArr == null) {
                    // No Data at URL
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
                
                for (int i = 0; jsonResultArr != null && i < jsonResultArr.length(); i++) {
                	JSONObject jsonObj = jsonResultArr.optJSONObject(i);
                	
                	home_static_right_data = new HomeStaticRightClass();
                    
                	String app_name = jsonObj.optString("app_name");
                	String pakage_name = jsonObj.optString("package_name");
                	String icon_url = jsonObj.optString("app_icon");
                    
                    // Skip this app itself
                    if(!app_pakage_name.equals(pakage_name)){
                    	
                    	home_static_right_data.app_name = app_name;
                    	home_static_right_data.app_pakage_name = pakage_name;
                    	home_static_right_data.app_icon_url = icon_url;
                    	array_home_static_right.add(home_static_right_data);
                    }

                    
                }
                
				// Sent even when the list is empty; case 2 then keeps the right slot hidden.
				data_handler.sendMessage(data_handler.obtainMessage(2));

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {


		}
	}

	/**
	 * Built as a field while the activity is constructed on the UI thread, so handleMessage runs
	 * on that thread and may touch views; the background tasks only post message codes.
	 */
	private Handler data_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				// The whole strip becomes visible once either side has at least one entry; an
				// empty left list leaves only the left slot hidden.
				if (array_home_static_left.size() > 0) {
					rel_home_static_main.setVisibility(View.VISIBLE);

					int min = 0;
					int max = array_home_static_left.size() - 1;

					Random random = new Random();
					// nextInt(max - min + 1) + min picks uniformly from 0 to size-1; for 3 entries
					// max is 2, so nextInt(3) gives 0, 1 or 2.
					int random_no = random.nextInt((max - min) + 1) + min;

					Log.e("Left Random No ::", String.valueOf(random_no));

					static_left_app_name = array_home_static_left.get(random_no).app_name.trim();
					static_left_app_pakage = array_home_static_left.get(random_no).app_pakage_name.trim();
					static_left_app_icon_url = array_home_static_left.get(random_no).app_icon_url.trim();

					txt_home_static_left.setText(static_left_app_name);

					// A blank icon URL hides the slot even though its name text was set, so the
					// slot is clickable only when an icon is shown.
					if (static_left_app_icon_url.length() > 0) {
						rel_home_static_left.setVisibility(View.VISIBLE);
						image_loader.displayImage(static_left_app_icon_url,
								img_home_static_left, image_loader_options);
					} else {
						rel_home_static_left.setVisibility(View.GONE);
					}

				} else {
					rel_home_static_left.setVisibility(View.GONE);
				}

				// Right side is loaded once the left side is done
				if (PPNClass.isOnline(HomeActivity.this)) {
					// Runs whether or not the left list was empty, so the right slot does not
					// depend on the left results.
					get_home_static_right_task = new GetHomeStaticRightTask();
					get_home_static_right_task.execute();
				}

				break;

			case 2:

				if (array_home_static_right.size() > 0) {
					rel_home_static_main.setVisibility(View.VISIBLE);

					int min = 0;
					int max = array_home_static_right.size() - 1;

					Random random = new Random();
					// Same pick as the left side: for 5 entries max is 4 and nextInt(5) gives an
					// index from 0 to 4.
					int random_no = random.nextInt((max - min) + 1) + min;

					Log.e("Right Random No ::", String.valueOf(random_no));

					static_right_app_name = array_home_static_right.get(random_no).app_name.trim();
					static_right_app_pakage = array_home_static_right.get(random_no).app_pakage_name.trim();
					static_right_app_icon_url = array_home_static_right.get(random_no).app_icon_url.trim();

					txt_home_static_right.setText(static_right_app_name);

					if (static_right_app_icon_url.length() > 0) {
						rel_home_static_right.setVisibility(View.VISIBLE);
						image_loader.displayImage(static_right_app_icon_url,
								img_home_static_right, image_loader_options);
					} else {
						rel_home_static_right.setVisibility(View.GONE);
					}

				} else {
					rel_home_static_right.setVisibility(View.GONE);
				}

				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Builds a new dialog on each call and stores it in the field, so the button listeners dismiss
	 * the dialog just shown; the header shows the app name and the message asks to confirm opening
	 * it in the store.
	 */
	public void GotoAppStoreDialog(String app_name, final String pakage_name) {

		ad_conform_dialog = new Dialog(HomeActivity.this,
				R.style.TransparentBackground);
		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);
		btn_ad_yes = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_yes);
		btn_ad_no = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_no);
		txt_ad_header = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_header);
		txt_ad_message = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_message);
		ad_header = app_name;
		ad_message = "Are you sure you want to open " + app_name
				+ " in Play Store?";

		txt_ad_header.setTypeface(font_type);
		txt_ad_message.setTypeface(font_type);
		txt_ad_header.setText(ad_header);
		txt_ad_message.setText(ad_message);

		btn_ad_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					// The store details address takes the trimmed package name from the clicked
					// slot as its id parameter.
					final String appUrl = "http://play.google.com/store/apps/details?id="
							+ pakage_name;

					PPNClass.GoToApp(HomeActivity.this, appUrl);
					
					ad_conform_dialog.dismiss();
				} catch (ActivityNotFoundException e) {
					ad_conform_dialog.dismiss();
				}

			}
		});
		btn_ad_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad_conform_dialog.dismiss();
			}
		});		
		ad_conform_dialog.show();
	}

	@Override
	public void onBackPressed() {
		  // Starts the exit list screen and then finishes this activity, which takes it off the
		  // back stack.
		  Intent i = new Intent(getApplicationContext(),
		  ExitListActivity.class); startActivity(i);
		  finish();
	}
	
	
	
}
