/*
 * Starts one LocalServer for the class, with a certificate for api.ipify.org, and sets a canned
 * answer before opening each screen. Each test waits with await, which idles the main looper so
 * that callbacks posted from RequestNetwork's thread run. It then checks the URL the server saw,
 * the text shown, the saved preference and the next screen. Failures are driven by a 500 status,
 * whose code is expected to appear in the toast.
 */
package com.ixlerex.miner.bitcoin.free;

import static com.ixlerex.miner.bitcoin.free.Screens.await;
import static com.ixlerex.miner.bitcoin.free.Screens.opened;
import static com.ixlerex.miner.bitcoin.free.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

// The IP and country screens, their services answered by a local server over the JDK's own TLS.
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NetworkScreensTest {
	
	private static LocalServer server;
	
	@BeforeClass
	public static void startServer() throws Exception {
		// Only the IP service is called over HTTPS; the country service uses plain HTTP and needs
		// no certificate.
		server = new LocalServer("api.ipify.org");
	}
	
	@Test
	public void ipScreenShowsAndSavesTheIpThenOpensTheCountryScreen() throws Exception {
		server.answer(200, "{\"ip\":\"198.51.100.7\"}");
		TextView ip = Robolectric.setupActivity(IpsiActivity.class).findViewById(R.id.textview28);
		await(() -> ip.getText().length() > 0);
		// answer cleared requests, so index 0 is this screen's request.
		assertEquals("https://api.ipify.org/?format=json", server.requests.get(0));
		assertEquals("198.51.100.7", ip.getText().toString());
		assertEquals("198.51.100.7", prefs("ipsf").getString("mip", null));
		// The next screen starts after the request has finished, so the test waits for it before
		// reading it.
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(CantryiActivity.class.getName(), opened());
	}
	
	@Test
	public void countryScreenShowsAndSavesTheTimezoneOfTheSavedIp() throws Exception {
		// The country screen builds its URL from the IP saved under ipsf/mip.
		prefs("ipsf").edit().putString("mip", "198.51.100.7").commit();
		server.answer(200, "{\"timezone\":\"Europe/Paris\"}");
		CantryiActivity screen = Robolectric.setupActivity(CantryiActivity.class);
		View next = screen.findViewById(R.id.button1);
		// The button becomes visible once the request ends, with success or failure, so its
		// visibility marks completion.
		await(() -> next.getVisibility() == View.VISIBLE);
		assertEquals("http://ip-api.com/json/198.51.100.7", server.requests.get(0));
		assertEquals("Europe/Paris", ((TextView) screen.findViewById(R.id.textview28)).getText().toString());
		assertEquals("Europe/Paris", prefs("namec").getString("namecantry", null));
		next.performClick();
		assertEquals(MainActivity.class.getName(), opened());
	}
	
	@Test
	public void ipScreenSaysSoAndGoesOnWhenTheServiceFails() throws Exception {
		server.answer(500, "{\"ip\":\"198.51.100.7\"}");
		Robolectric.setupActivity(IpsiActivity.class);
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("500"));
		// A failed request saves nothing, yet the screen still moves on to the country screen.
		assertEquals(null, prefs("ipsf").getString("mip", null));
		assertEquals(CantryiActivity.class.getName(), opened());
	}
	
	@Test
	public void countryScreenSaysSoAndShowsItsButtonWhenTheServiceFails() throws Exception {
		server.answer(500, "{\"timezone\":\"Europe/Paris\"}");
		View next = Robolectric.setupActivity(CantryiActivity.class).findViewById(R.id.button1);
		await(() -> next.getVisibility() == View.VISIBLE);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("500"));
		// On failure the timezone preference stays unset.
		assertEquals(null, prefs("namec").getString("namecantry", null));
	}
}
