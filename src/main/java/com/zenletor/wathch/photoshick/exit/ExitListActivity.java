/*
 * Shown on leaving the app: lists other apps from a JSON feed, each with name and icon, and offers
 * to leave or go back. onCreate builds an adapter over JSONObject items and, when a network is up,
 * starts GetExitListTask. The task fetches exit_list_url off the main thread with RestClient,
 * keeps the entries from the data array and adds them to the adapter on the main thread. Tapping
 * an entry opens its store page by package_name; yes finishes, while no and back both return to
 * HomeActivity.
 */
package com.zenletor.wathch.photoshick.exit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenletor.wathch.photoshick.HomeActivity;
import com.zenletor.wathch.photoshick.R;

/**
 * The maker's other apps, shown on leaving the app.
 */
public class ExitListActivity extends Activity {

	ArrayAdapter<JSONObject> exit_list_adapter;
	DisplayImageOptions image_loader_options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_list);

		// One placeholder covers loading, missing address and failure, and icons are cached in
		// memory and on disk.
		image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading)
				.cacheInMemory(true).cacheOnDisc(true).build();

		exit_list_adapter = new ArrayAdapter<JSONObject>(this, R.layout.exit_list_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are reused when the list hands one back, and inflated only when it does
				// not.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.exit_list_item, parent, false);
				}
				JSONObject app = getItem(position);
				((TextView) convertView.findViewById(R.id.exit_txt_app_name)).setText(app.optString("app_name"));
				ImageLoader.getInstance().displayImage(app.optString("app_icon"),
						(ImageView) convertView.findViewById(R.id.exit_img_icon), image_loader_options);
				return convertView;
			}
		};
		ListView exit_list = (ListView) findViewById(R.id.exit_list);
		exit_list.setAdapter(exit_list_adapter);
		exit_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The store page is chosen only by the entry's package_name.
				PPNClass.GoToApp(ExitListActivity.this, "http://play.google.com/store/apps/details?id="
						+ exit_list_adapter.getItem(position).optString("package_name"));
			}
		});

		findViewById(R.id.exit_btn_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.exit_btn_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same path as the back key, so both land on HomeActivity.
				onBackPressed();
			}
		});

		// Offline, no task runs and the list stays empty.
		if (PPNClass.isOnline(this)) {
			new GetExitListTask().execute();
		}
	}

	@Override
	public void onBackPressed() {
		// Back restarts HomeActivity and closes this screen rather than leaving the app.
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}

	class GetExitListTask extends AsyncTask<Void, Void, ArrayList<JSONObject>> {

		@Override
		protected ArrayList<JSONObject> doInBackground(Void... args) {
			ArrayList<JSONObject> apps = new ArrayList<JSONObject>();
			RestClient client = new RestClient(AppHelper.exit_list_url);
			client.execute(0);
			try {
				// The body must be an object with a data array; a failed request, bad JSON or a
				// missing key is caught below.
				JSONArray jsonResultArr = new JSONObject(client.getResponse()).getJSONArray("data");
				for (int i = 0; i < jsonResultArr.length(); i++) {
					JSONObject app = jsonResultArr.getJSONObject(i);
					// Skip this app itself
					if (!getPackageName().equals(app.optString("package_name"))) {
						apps.add(app);
					}
				}
			} catch (Exception e) {
				// On failure the entries read so far are still returned, and the list shows just
				// those.
				Log.e("JSON", e.toString());
			}
			return apps;
		}

		@Override
		protected void onPostExecute(ArrayList<JSONObject> apps) {
			for (JSONObject app : apps) {
				exit_list_adapter.add(app);
			}
		}
	}
}
