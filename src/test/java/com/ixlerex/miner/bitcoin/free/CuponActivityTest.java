/*
 * Drives the coupon screen through its views with Robolectric: a code is typed into the input
 * field, the redeem button is clicked, and the test checks the latest toast, the points text and
 * the saved preferences. The tests show that the one coupon under coupon/-current appears on
 * screen and that redeeming it adds 250 points and records the code. A second try with the same
 * code fails, and a failed attempt opens MainActivity.
 */
package com.ixlerex.miner.bitcoin.free;

import static com.ixlerex.miner.bitcoin.free.Screens.opened;
import static com.ixlerex.miner.bitcoin.free.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The coupon screen, its database a JSON file that the test writes.
@RunWith(RobolectricTestRunner.class)
public class CuponActivityTest {
	
	private CuponActivity screen;
	
	@Before
	public void openWithCoupon() throws Exception {
		File database = File.createTempFile("database", ".json");
		Files.writeString(database.toPath(), "{\"coupon\":{\"-current\":{\"c200\":\"GIFT250\"}}}");
		System.setProperty("firebase.database", database.getPath());
		screen = Robolectric.setupActivity(CuponActivity.class);
	}
	
	/**
	 * Returns the toast text so each test can check the outcome of a single click.
	 */
	private String redeem(String code) {
		((EditText) screen.findViewById(R.id.cu)).setText(code);
		screen.findViewById(R.id.button6).performClick();
		return ShadowToast.getTextOfLatestToast();
	}
	
	private String points() {
		return ((TextView) screen.findViewById(R.id.c)).getText().toString();
	}
	
	@Test
	public void redeemsTheCurrentCouponOnlyOnce() {
		assertEquals("GIFT250", ((TextView) screen.findViewById(R.id.cv1)).getText().toString());
		assertEquals("0", points());
		assertEquals("250 points were successfully added", redeem("GIFT250"));
		assertEquals("250", points());
		assertEquals("250", prefs("n1").getString("C", null));
		assertEquals("GIFT250", prefs("cp").getString("Cp1", null));
		// A successful redeem starts no other screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The same code fails now because it was saved under cp/Cp1.
		assertEquals("Erreur coupon. ", redeem("GIFT250"));
		assertEquals("250", points());
		assertEquals(MainActivity.class.getName(), opened());
	}
	
	@Test
	public void refusesAnEmptyOrWrongCode() {
		assertEquals("Erreur coupon. ", redeem(""));
		// opened() consumes the started intent, so the next failure is checked against a fresh
		// one.
		assertEquals(MainActivity.class.getName(), opened());
		assertEquals("Erreur coupon. ", redeem("GIFT"));
		assertEquals(MainActivity.class.getName(), opened());
		assertEquals("0", points());
		assertNull(prefs("cp").getString("Cp1", null));
	}
	
	@Test
	public void closesOrGoesBackToMining() {
		// Back leads to MiningActivity, while the close icon only finishes the screen.
		screen.onBackPressed();
		assertEquals(MiningActivity.class.getName(), opened());
		screen.findViewById(R.id.imageview14).performClick();
		assertTrue(screen.isFinishing());
	}
}
