/*
 * Shows two check boxes bound to AppSetting and writes each change straight back.
 */
package com.zenletor.wathch.photoshick;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class SettingActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

	AppSetting settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		settings = AppSetting.getSettings(this);

		CheckBox multiple_popup = (CheckBox) findViewById(R.id.multiple_popup);
		// The boxes are set before their listener is attached, so loading the saved values does
		// not write them back.
		multiple_popup.setChecked(settings.getMultipleView());
		multiple_popup.setOnCheckedChangeListener(this);

		CheckBox log = (CheckBox) findViewById(R.id.log);
		log.setChecked(settings.getLog());
		log.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any box other than multiple_popup is taken as the log switch.
		if (buttonView.getId() == R.id.multiple_popup) {
			settings.setMultipleView(isChecked);
		} else {
			settings.setLog(isChecked);
		}
	}
}
