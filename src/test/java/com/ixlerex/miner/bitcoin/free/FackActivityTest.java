/*
 * Checks the screen that, on opening, lowers the saved points (n1/C) and mining time
 * (time_mining/timemining), writes both back and shows them. The open helper commits both values
 * before the activity is created, because the screen reads them during setup.
 */
package com.ixlerex.miner.bitcoin.free;

import static com.ixlerex.miner.bitcoin.free.Screens.opened;
import static com.ixlerex.miner.bitcoin.free.Screens.prefs;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FackActivityTest {
	
	private FackActivity open(String points, String time) {
		prefs("n1").edit().putString("C", points).commit();
		prefs("time_mining").edit().putString("timemining", time).commit();
		return Robolectric.setupActivity(FackActivity.class);
	}
	
	@Test
	public void takesOffPointsAndTimeWhenBothAreAbove5000() {
		FackActivity screen = open("6000", "20000");
		// 6000 points and 20000 time come out as 1000.0 and 2500.0; the decimal part shows that
		// the values are written back as doubles.
		assertEquals("1000.0", ((TextView) screen.findViewById(R.id.coun)).getText().toString());
		assertEquals("2500.0", ((TextView) screen.findViewById(R.id.time_minig)).getText().toString());
		assertEquals("1000.0", prefs("n1").getString("C", null));
		assertEquals("2500.0", prefs("time_mining").getString("timemining", null));
		screen.findViewById(R.id.button1).performClick();
		assertEquals(MainActivity.class.getName(), opened());
	}
	
	@Test
	public void setsBothTo0WhenEitherIsNotAbove5000() {
		// A time of exactly 5000 is not above 5000, so both values are reset to 0 even though the
		// points are 6000.
		open("6000", "5000");
		assertEquals("0", prefs("n1").getString("C", null));
		assertEquals("0", prefs("time_mining").getString("timemining", null));
	}
	
	@Test
	public void opensWithNothingSavedAndSetsBothTo0() {
		// With nothing saved, both values still end up as the string 0.
		FackActivity screen = Robolectric.setupActivity(FackActivity.class);
		assertEquals("0", ((TextView) screen.findViewById(R.id.coun)).getText().toString());
		assertEquals("0", prefs("n1").getString("C", null));
		assertEquals("0", prefs("time_mining").getString("timemining", null));
	}
}
