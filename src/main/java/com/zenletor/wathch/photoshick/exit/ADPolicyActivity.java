/*
 * Shows the ad policy text resource in a bare TextView.
 */
package com.zenletor.wathch.photoshick.exit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zenletor.wathch.photoshick.R;

public class ADPolicyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView txt_policy = new TextView(this);
		txt_policy.setText(R.string.ad_policy);
		setContentView(txt_policy);
	}
}
