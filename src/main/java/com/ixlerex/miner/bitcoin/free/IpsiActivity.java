/*
 * Looks up the device's public IP address, saves it under "mip" in the "ipsf" preferences for
 * CantryiActivity, and then opens CantryiActivity. initializeLogic sends one GET request to a
 * public IP echo service. On success the listener shows the IP and schedules the switch 3 seconds
 * later on _timer. On error it shows the message and switches at once, so the user reaches
 * CantryiActivity whether or not a new IP was saved.
 */
package com.ixlerex.miner.bitcoin.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class IpsiActivity extends AppCompatActivity {
	
	/**
	 * Timer runs its tasks on its own background thread, which is why the scheduled task switches
	 * back with runOnUiThread before starting an activity.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear2;
	private LinearLayout linear20;
	private LinearLayout linear21;
	private TextView textview1;
	private TextView textview27;
	private LinearLayout linear22;
	private TextView textview28;
	
	private SharedPreferences ipsf;
	private String ips = "";
	private HashMap<String, Object> mapip = new HashMap<>();
	private RequestNetwork ip;
	private RequestNetwork.RequestListener _ip_request_listener;
	private TimerTask t;
	private Intent i = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.ipsi);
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
		textview28 = (TextView) findViewById(R.id.textview28);
		ipsf = getSharedPreferences("ipsf", Activity.MODE_PRIVATE);
		ip = new RequestNetwork(this);
		
		_ip_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				mapip = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
				// The reply is read as a JSON object, and its "ip" field is taken as text for both
				// the field ips and the display.
				ips = mapip.get("ip").toString();
				textview28.setText(mapip.get("ip").toString());
				// commit finishes the write before the timer is scheduled, so CantryiActivity
				// reads the new "mip" when it builds its lookup URL.
				ipsf.edit().putString("mip", ips).commit();
				t = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								i.setClass(getApplicationContext(), CantryiActivity.class);
								startActivity(i);
							}
						});
					}
				};
				// The 3000 ms delay keeps the IP on screen for a moment before moving on.
				_timer.schedule(t, 3000);
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				SketchwareUtil.showMessage(getApplicationContext(), _message);
				// Moves on at once without writing "mip", so CantryiActivity uses whatever value
				// was stored earlier, if any.
				i.setClass(getApplicationContext(), CantryiActivity.class);
				startActivity(i);
			}
		};
	}
	
	private void initializeLogic() {
		// The format=json query asks the service for a JSON object rather than plain text, which
		// the Gson parse in onResponse needs.
		ip.startRequestNetwork("GET", "https://api.ipify.org/?format=json", "A", _ip_request_listener);
		overridePendingTransition(0, 0);if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { getWindow().setStatusBarColor(Color.parseColor("#ffffff")); }if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { getWindow().setNavigationBarColor(Color.parseColor("#ffffff")); }if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR); }
	}
	
}
