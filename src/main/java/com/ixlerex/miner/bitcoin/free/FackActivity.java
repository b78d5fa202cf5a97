/*
 * Deducts a fixed amount from the saved points and mining time when the screen is created, and
 * offers a button that opens MainActivity. It reads "C" from the "n1" preferences and "timemining"
 * from the "time_mining" preferences and shows them in coun and time_minig. It then either
 * subtracts from both or resets both to "0", and commits the result. The TextViews hold the
 * working values: the arithmetic parses their text and writes the result back before saving.
 */
package com.ixlerex.miner.bitcoin.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

public class FackActivity extends AppCompatActivity {
	
	
	private LinearLayout linear2;
	private LinearLayout linear20;
	private LinearLayout linear21;
	private TextView textview1;
	private TextView textview27;
	private LinearLayout linear22;
	private LinearLayout linear23;
	private Button button1;
	
	private TextView time_minig;
	private TextView coun;
	
	private SharedPreferences N1;
	private SharedPreferences time_mining;
	private Intent i = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.fack);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear20 = (LinearLayout) findViewById(R.id.linear20);
		linear21 = (LinearLayout) findViewById(R.id.linear21);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview27 = (TextView) findViewById(R.id.textview27);
		linear22 = (LinearLayout) findViewById(R.id.linear22);
		linear23 = (LinearLayout) findViewById(R.id.linear23);
		button1 = (Button) findViewById(R.id.button1);
		time_minig = (TextView) findViewById(R.id.time_minig);
		coun = (TextView) findViewById(R.id.coun);
		N1 = getSharedPreferences("n1", Activity.MODE_PRIVATE);
		time_mining = getSharedPreferences("time_mining", Activity.MODE_PRIVATE);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getApplicationContext(), MainActivity.class);
				startActivity(i);
			}
		});
	}
	
	private void initializeLogic() {
		// The "0" defaults mean that on first run the parseDouble calls below get a number rather
		// than an empty string.
		coun.setText(N1.getString("C", "0"));
		time_minig.setText(time_mining.getString("timemining", "0"));
		// Both values must be strictly above 5000; a value of exactly 5000 in either one goes to
		// the reset branch.
		if (5000 < Double.parseDouble(coun.getText().toString()) && 5000 < Double.parseDouble(time_minig.getText().toString())) {
			// Example: C = "8000" and timemining = "20000" become "3000.0" and "2500.0", since the
			// time is reduced by 17500 while the points are reduced by 5000.
			coun.setText(String.valueOf(Double.parseDouble(coun.getText().toString()) - 5000));
			time_minig.setText(String.valueOf(Double.parseDouble(time_minig.getText().toString()) - 17500));
			// Stored via String.valueOf(double), so the saved text ends in ".0";
			// CuponActivity.onStart still parses it with parseDouble.
			N1.edit().putString("C", coun.getText().toString()).commit();
			time_mining.edit().putString("timemining", time_minig.getText().toString()).commit();
		} 
		else {
			// When either value is at or below the threshold, both counters are set to "0" rather
			// than left unchanged.
			N1.edit().putString("C", "0").commit();
			time_mining.edit().putString("timemining", "0").commit();
		}
		overridePendingTransition(0, 0);if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { getWindow().setStatusBarColor(Color.parseColor("#ffffff")); }if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { getWindow().setNavigationBarColor(Color.parseColor("#ffffff")); }if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR); }
		// Pill-shaped button: radius 360, no stroke, blue fill.
		button1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(360, 0, 0xFF0166FF, 0xFF0166FF));
	}
	
}
