/*
 * Shows a time zone looked up from the IP address saved under "mip" in the "ipsf" preferences,
 * then lets the user go on to MainActivity. initializeLogic hides the button and sends one GET
 * request to an IP lookup service. The listener parses the JSON reply into mc, shows the
 * "timezone" value, stores it in the "namec" preferences under "namecantry", and shows the button
 * again. The success path and the error path both re-show the button, so the user can continue
 * once either callback runs.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class CantryiActivity extends AppCompatActivity {
	
	private LinearLayout linear2;
	private LinearLayout linear20;
	private LinearLayout linear21;
	private TextView textview1;
	private TextView textview27;
	private LinearLayout linear22;
	private TextView textview28;
	private Button button1;
	
	private SharedPreferences ipsf;
	private HashMap<String, Object> mc = new HashMap<>();
	private SharedPreferences namec;
	private RequestNetwork cantry;
	private RequestNetwork.RequestListener _cantry_request_listener;
	
	private Intent i = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.cantryi);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		// Runs after initialize because it passes _cantry_request_listener, which stays null until
		// initialize assigns it.
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear20 = (LinearLayout) findViewById(R.id.linear20);
		linear21 = (LinearLayout) findViewById(R.id.linear21);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview27 = (TextView) findViewById(R.id.textview27);
		linear22 = (LinearLayout) findViewById(R.id.linear22);
		textview28 = (TextView) findViewById(R.id.textview28);
		button1 = (Button) findViewById(R.id.button1);
		ipsf = getSharedPreferences("ipsf", Activity.MODE_PRIVATE);
		namec = getSharedPreferences("namec", Activity.MODE_PRIVATE);
		cantry = new RequestNetwork(this);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getApplicationContext(), MainActivity.class);
				startActivity(i);
			}
		});
		
		_cantry_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				// Replaces mc with the whole parsed reply; Gson turns JSON numbers into Double and
				// strings into String, so toString below yields text either way.
				mc = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
				// A reply without "timezone" is handed to onErrorResponse with the raw reply as
				// the message text, so the user sees it and still gets the button.
				if (!mc.containsKey("timezone")) { onErrorResponse(_tag, _response); return; }
				textview28.setText(mc.get("timezone").toString());
				// commit writes synchronously, so the stored value is saved before the button lets
				// the user move on.
				namec.edit().putString("namecantry", mc.get("timezone").toString()).commit();
				button1.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				SketchwareUtil.showMessage(getApplicationContext(), _message);
				button1.setVisibility(View.VISIBLE);
			}
		};
	}
	
	private void initializeLogic() {
		// Hidden until one of the listener callbacks shows it again, so this button cannot be used
		// to leave before the lookup ends.
		button1.setVisibility(View.GONE);
		cantry.startRequestNetwork("GET", "http://ip-api.com/json/".concat(ipsf.getString("mip", "")), "M", _cantry_request_listener);
		// Pill shape: corner radius 360, stroke width 0, and the fill in the same blue passed as
		// the stroke colour.
		button1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(360, 0, 0xFF0166FF, 0xFF0166FF));
		// Turns off the entry animation. On API 23+ the status bar is white and on API 21+ the
		// navigation bar is white, with light-bar flags so the system icons draw dark.
		overridePendingTransition(0, 0);if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { getWindow().setStatusBarColor(Color.parseColor("#ffffff")); }if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { getWindow().setNavigationBarColor(Color.parseColor("#ffffff")); }if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR); }
	}
	
}
