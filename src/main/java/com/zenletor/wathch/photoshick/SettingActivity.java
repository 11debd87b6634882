package com.zenletor.wathch.photoshick;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class SettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		final AppSetting settings = AppSetting.getSettings(this);

		CheckBox multiple_popup = (CheckBox) findViewById(R.id.multiple_popup);
		multiple_popup.setChecked(settings.getMultipleView());
		multiple_popup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				settings.setMultipleView(isChecked);
			}
		});

		CheckBox log = (CheckBox) findViewById(R.id.log);
		log.setChecked(settings.getLog());
		log.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				settings.setLog(isChecked);
			}
		});
	}
}
