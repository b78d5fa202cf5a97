/*
 * Redeems a coupon code for 250 points. A Firebase child listener on the "coupon" node copies each
 * added child's "c200" field into cv1, so cv1 holds the code from the last child delivered.
 * onStart restores the point total n1 from key "C" in the "n1" preferences. The button compares
 * the typed code with cv1 and with the last redeemed code, which is kept under "Cp1" in the "cp"
 * preferences, then adds the points and saves both values. A wrong, empty or repeated code shows
 * an error and opens MainActivity.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.util.HashMap;

public class CuponActivity extends AppCompatActivity {
	
	
	private LinearLayout linear46;
	private LinearLayout linear69;
	private LinearLayout linear59;
	private LinearLayout linear78;
	private TextView textview28;
	private ImageView imageview14;
	private LinearLayout linear76;
	private LinearLayout linear77;
	private LinearLayout linear13;
	private TextView cv1;
	private TextView textview27;
	private TextView c;
	private LinearLayout linear14;
	private Button button6;
	private EditText cu;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private SharedPreferences N1;
	private SharedPreferences cp;
	/**
	 * Point total held in memory. onStart loads it, and each redemption writes it back under "C",
	 * so the preference matches n1 after a successful redemption.
	 */
	private double n1 = 0;
	/**
	 * Reference to the "coupon" node; the child listener is attached to it at the end of
	 * initialize and is not removed anywhere in this class.
	 */
	private DatabaseReference coupon = _firebase.getReference("coupon");
	private ChildEventListener _coupon_child_listener;
	private Intent i = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.cupon);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear46 = (LinearLayout) findViewById(R.id.linear46);
		linear69 = (LinearLayout) findViewById(R.id.linear69);
		linear59 = (LinearLayout) findViewById(R.id.linear59);
		linear78 = (LinearLayout) findViewById(R.id.linear78);
		textview28 = (TextView) findViewById(R.id.textview28);
		imageview14 = (ImageView) findViewById(R.id.imageview14);
		linear76 = (LinearLayout) findViewById(R.id.linear76);
		linear77 = (LinearLayout) findViewById(R.id.linear77);
		linear13 = (LinearLayout) findViewById(R.id.linear13);
		cv1 = (TextView) findViewById(R.id.cv1);
		textview27 = (TextView) findViewById(R.id.textview27);
		c = (TextView) findViewById(R.id.c);
		linear14 = (LinearLayout) findViewById(R.id.linear14);
		button6 = (Button) findViewById(R.id.button6);
		cu = (EditText) findViewById(R.id.cu);
		N1 = getSharedPreferences("n1", Activity.MODE_PRIVATE);
		cp = getSharedPreferences("cp", Activity.MODE_PRIVATE);
		
		imageview14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		button6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// empty input: error message and back to the main screen
				if (cu.getText().toString().equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Erreur coupon. ");
					i.setClass(getApplicationContext(), MainActivity.class);
					startActivity(i);
				} 
				else {
					// input matches the current coupon; rejected if it was already redeemed
					if (cu.getText().toString().equals(cv1.getText().toString())) {
						// Only one redeemed code is remembered, and each successful redemption
						// overwrites "Cp1" with the newest code.
						if (cp.getString("Cp1", "").equals(cv1.getText().toString())) {
							SketchwareUtil.showMessage(getApplicationContext(), "Erreur coupon. ");
							i.setClass(getApplicationContext(), MainActivity.class);
							startActivity(i);
						} 
						else {
							// Example: with n1 = 1000 restored in onStart, this gives 1250, shown
							// as "1250" because the long cast drops the ".0", and stored under
							// "C".
							n1 = n1 + 250;
							c.setText(String.valueOf((long)(n1)));
							// Saved from the TextView text, so the stored value is the integer
							// form, which onStart parses back with parseDouble.
							N1.edit().putString("C", c.getText().toString()).commit();
							SketchwareUtil.showMessage(getApplicationContext(), "250 points were successfully added");
							// Recorded only after the points are saved; a second tap with the same
							// code then matches "Cp1" and takes the error branch above.
							cp.edit().putString("Cp1", cu.getText().toString()).commit();
						}
					} 
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "Erreur coupon. ");
						i.setClass(getApplicationContext(), MainActivity.class);
						startActivity(i);
					}
				}
			}
		});
		
		_coupon_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				// The anonymous GenericTypeIndicator subclass keeps the generic map type at
				// runtime, so the snapshot deserialises as a HashMap.
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Each added child overwrites cv1, so when there are several children the code
				// compared against comes from whichever child arrives last.
				cv1.setText(_childValue.get("c200").toString());
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				
			}
		};
		// Attaching the listener delivers onChildAdded once for every existing child and again for
		// each later addition.
		coupon.addChildEventListener(_coupon_child_listener);
	}
	
	private void initializeLogic() {
		overridePendingTransition(0, 0);if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { getWindow().setStatusBarColor(Color.parseColor("#ffffff")); }if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { getWindow().setNavigationBarColor(Color.parseColor("#ffffff")); }if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR); }
		// Rounded input field with radius 15, a 2-pixel light grey stroke and a white fill; the
		// button on the next line uses the same radius with a blue stroke and fill.
		cu.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 2, 0xFFE0E0E0, 0xFFFFFFFF));
		button6.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(15, 2, 0xFF0166FF, 0xFF0166FF));
	}
	
	/**
	 * Runs on every return to this screen, so points that other activities changed in the same
	 * preferences are picked up before the next redemption.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// A missing or empty "C" counts as zero points. Otherwise the stored text is parsed:
		// "1250" written by this screen and "3000.0" written by FackActivity both parse with
		// parseDouble.
		if (N1.getString("C", "").equals("")) {
			c.setText("0");
			n1 = 0;
		} 
		else {
			c.setText(N1.getString("C", ""));
			n1 = Double.parseDouble(N1.getString("C", ""));
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back opens MiningActivity instead of calling super, so the back key does not finish this
		// activity.
		i.setClass(getApplicationContext(), MiningActivity.class);
		startActivity(i);
	}
	
}
