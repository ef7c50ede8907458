package com.alvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alvalor.database.WifiDatabase;
import com.alvalor.model.WifiEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInLamp;

/**
 * Lamp setup through the wizards' own Next buttons and network list, against a
 * stand-in lamp in access-point mode at lamp.ap.address; then the branches the setup rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class LampSetupTest {

    StandInLamp lamp;

    @Before
    public void setUp() throws Exception {
        LampTestSupport.freshDatabase();
        lamp = startLamp("127.0.0.30");
        // A hidden network first: the pick of "HomeNet" must carry HomeNet's own security.
        lamp.setNetworks(",NONE", "HomeNet,WPA2PSK/AES");
        // The phone starts on the lamp's own access point, which step 2 requires;
        // step2RefusesAPhoneNotOnTheLampsAccessPoint covers the other case.
        LampTestSupport.setPhoneWifi(apName(1));
    }

    @After
    public void tearDown() {
        LampTestSupport.stopLamps();
    }

    /** A lamp in access-point mode, the one the setup screens reach (apart from the list's lamps). */
    static StandInLamp startLamp(String address) throws Exception {
        StandInLamp lamp = LampTestSupport.startLamp(address, "SN" + address.replace(".", ""));
        // Sets lamp.ap.address to this lamp, so a later call moves the setup screens on to the
        // newest lamp, which addsAnotherLampWithTheSavedNetwork relies on.
        LampTestSupport.useApLamp(lamp);
        return lamp;
    }

    static void click(View view) {
        view.performClick();
        // Idling after the click runs whatever the click posted, so the next assertion sees its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String apName(int n) {
        // With n = 1 this is the app_tag string followed by "-0001"; only single-digit n keep a
        // four-digit suffix.
        return RuntimeEnvironment.getApplication().getString(R.string.app_tag) + "-000" + n;
    }

    /** Router wizard: steps 1 and 2, then a tap on the SSID field scans; returns the list. */
    static ListView scanList(AddLampWithRouter wizard) {
        click(wizard.nextButton);
        click(wizard.nextButton);
        // The status text becomes visible only once step 2 accepts the phone's access point, so
        // this catches a wizard stuck earlier.
        assertEquals(View.VISIBLE, wizard.statusText.getVisibility());
        click(wizard.statusText);
        return popupList();
    }

    /** The network list of the popup shown, once the lamp's scan has filled it. */
    static ListView popupList() {
        // Takes the most recent popup, so it must follow straight after the tap that opened the
        // scan popup.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        // The scan answer arrives off the main thread; the list counts as filled once it has an
        // adapter, within 8 seconds; an empty scan still sets one, with zero rows.
        assertTrue(LampTestSupport.waitFor(() -> list.getAdapter() != null, 8000));
        return list;
    }

    /** Router wizard up to the password: picks the first network of the lamp's scan. */
    static AddLampWithRouter routerAtPassword(String password) {
        return routerAtPassword(Robolectric.buildActivity(AddLampWithRouter.class).setup(), password);
    }

    static AddLampWithRouter routerAtPassword(ActivityController<AddLampWithRouter> controller, String password) {
        AddLampWithRouter wizard = controller.get();
        ListView list = scanList(wizard);
        // The lamp reports a hidden network and HomeNet, yet one row is expected, so the hidden
        // entry is left out and row 0 is HomeNet.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        wizard.passwordInput.setText(password);
        return wizard;
    }

    /** Router wizard up to step 4: the lamp joined HomeNet and the phone is back on it. */
    AddLampWithRouter joinRouter(ActivityController<AddLampWithRouter> controller) {
        AddLampWithRouter wizard = routerAtPassword(controller, "secret123");
        // settings.red must hold the WPA2 code 3 from HomeNet's own security, not from the hidden
        // network listed before it.
        assertEquals("HomeNet", wizard.statusText.getText().toString());
        assertEquals(3, wizard.settings.red);
        assertTrue(wizard.passwordInput.isEnabled());
        assertTrue(wizard.nextButton.isEnabled());
        click(wizard.nextButton);
        assertTrue(LampTestSupport.waitFor(() -> lamp.reboots == 1, 15000));
        // The lamp now sits on HomeNet, so the phone moves there too before the Next that expects
        // both on one network.
        LampTestSupport.setPhoneWifi("HomeNet");
        click(wizard.nextButton);
        return wizard;
    }

    @Test
    public void joinsTheLampToTheRouter() {
        AddLampWithRouter wizard = joinRouter(Robolectric.buildActivity(AddLampWithRouter.class).setup());
        assertEquals("STA", lamp.wifiMode);
        assertEquals("HomeNet", lamp.ssid);
        assertEquals("secret123", lamp.key);
        assertEquals(View.VISIBLE, wizard.retryButton.getVisibility());
        WifiEntry saved = (WifiEntry) new WifiDatabase().findWifiBySsid("HomeNet").get(0);
        // The saved row keeps the password in its mac field and the security in auth: red 3 for
        // WPA2, green 3 for AES, and blue 0 here against 1 in direct mode.
        assertEquals("secret123", saved.mac);
        assertEquals("{\"red\":3,\"green\":3,\"blue\":0}", saved.auth);
        WifiManager phone = (WifiManager) wizard.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // WifiConfiguration stores SSIDs wrapped in quotes, hence the quoted comparison.
        assertTrue(phone.getConfiguredNetworks().stream().anyMatch(c -> "\"HomeNet\"".equals(c.SSID)));
        click(wizard.nextButton);
        assertTrue(wizard.isFinishing());
        assertTrue(((MyApp) wizard.getApplication()).directMode);
    }

    @Test
    public void directModeSecuresTheLampsAccessPoint() {
        AddLampWithOutRouter wizard = Robolectric.buildActivity(AddLampWithOutRouter.class).setup().get();
        click(wizard.nextButton);
        click(wizard.nextButton);
        // Without a router the lamp reboots back into AP mode under the same name it showed here,
        // now with the typed key.
        assertEquals(apName(1), wizard.statusText.getText().toString());
        wizard.passwordInput.setText("lampkey99");
        assertTrue(wizard.nextButton.isEnabled());
        click(wizard.nextButton);
        assertTrue(LampTestSupport.waitFor(() -> lamp.reboots == 1, 15000));
        assertEquals("AP", lamp.wifiMode);
        assertEquals(apName(1), lamp.ssid);
        assertEquals("lampkey99", lamp.key);
        click(wizard.nextButton);
        assertEquals(View.VISIBLE, wizard.retryButton.getVisibility());
        WifiEntry saved = (WifiEntry) new WifiDatabase().findWifiBySsid(apName(1)).get(0);
        assertEquals("{\"red\":3,\"green\":3,\"blue\":1}", saved.auth);
        click(wizard.nextButton);
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void addsAnotherLampWithTheSavedNetwork() throws Exception {
        ActivityController<AddLampWithRouter> controller = Robolectric.buildActivity(AddLampWithRouter.class).setup();
        AddLampWithRouter first = joinRouter(controller);
        StandInLamp second = startLamp("127.0.0.31");
        LampTestSupport.setPhoneWifi(apName(2));
        click(first.retryButton);
        assertTrue(first.isFinishing());
        // Destroying the finished first wizard before building the next keeps one wizard alive
        // while the second lamp is set up.
        controller.pause().stop().destroy();
        Intent next = shadowOf(first).getNextStartedActivity();
        AddAnotherLamp wizard = Robolectric.buildActivity(AddAnotherLamp.class, next).setup().get();
        click(wizard.nextButton);
        click(wizard.nextButton);
        // SSID and password come prefilled from the row the first wizard saved, so no scan is
        // needed.
        assertEquals("HomeNet", wizard.ssidView.getText().toString());
        assertEquals("secret123", wizard.passwordInput.getText().toString());
        click(wizard.nextButton);
        assertTrue(LampTestSupport.waitFor(() -> second.reboots == 1, 15000));
        assertEquals("STA", second.wifiMode);
        assertEquals("HomeNet", second.ssid);
        assertEquals("secret123", second.key);
        LampTestSupport.setPhoneWifi("HomeNet");
        click(wizard.nextButton);
        assertEquals(View.VISIBLE, wizard.retryButton.getVisibility());
        click(wizard.nextButton);
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void anotherLampWithoutASavedNetworkPicksOneFromTheScan() {
        // The fresh database holds no saved network, so the SSID view has to be tapped to scan.
        AddAnotherLamp wizard = Robolectric.buildActivity(AddAnotherLamp.class).setup().get();
        click(wizard.nextButton);
        click(wizard.nextButton);
        click(wizard.ssidView);
        ListView list = popupList();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("HomeNet", wizard.ssidView.getText().toString());
        assertEquals(3, wizard.config.red);
    }

    @Test
    public void step2RefusesAPhoneNotOnTheLampsAccessPoint() {
        LampTestSupport.setPhoneWifi("HomeNet");
        AddLampWithRouter wizard = Robolectric.buildActivity(AddLampWithRouter.class).setup().get();
        click(wizard.nextButton);
        click(wizard.nextButton);
        // The wizard stays at step 1 behind a progress dialog, and the status text that scanList
        // needs never appears.
        assertEquals(1, wizard.step);
        assertTrue(wizard.progressDialog.isShowing());
        assertEquals(View.INVISIBLE, wizard.statusText.getVisibility());
    }

    @Test
    public void nextNeedsAPasswordOfEightCharacters() {
        AddLampWithOutRouter wizard = Robolectric.buildActivity(AddLampWithOutRouter.class).setup().get();
        click(wizard.nextButton);
        click(wizard.nextButton);
        assertFalse(wizard.nextButton.isEnabled());
        wizard.passwordInput.setText("1234567");
        // Eight characters is the shortest accepted password: "1234567" keeps Next disabled.
        assertFalse(wizard.nextButton.isEnabled());
        wizard.passwordInput.setText("12345678");
        assertTrue(wizard.nextButton.isEnabled());
    }

    @Test
    public void aPickedNetworkKeepsItsOwnAuthenticationAndCipher() {
        lamp.setNetworks("WpaTkip,WPAPSK/TKIP", "WpaAes,WPAPSK/AES", "Wpa2Tkip,WPA2PSK/TKIP");
        AddLampWithRouter wizard = Robolectric.buildActivity(AddLampWithRouter.class).setup().get();
        ListView list = scanList(wizard);
        // auth 2 WPA, 3 WPA2; cipher 2 TKIP, 3 AES
        int[][] expected = {{2, 2}, {2, 3}, {3, 2}};
        // Rows follow scan order, and each pick must overwrite both fields, so a value left over
        // from the previous row fails the next check.
        for (int row = 0; row < expected.length; row++) {
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            assertEquals(expected[row][0], wizard.settings.red);
            assertEquals(expected[row][1], wizard.settings.green);
        }
    }

    @Test
    public void anEmptyScanLeavesTheListEmpty() {
        // With no networks the lamp still answers, so the count is 0 rather than a timeout in
        // popupList.
        lamp.setNetworks();
        AddLampWithRouter wizard = Robolectric.buildActivity(AddLampWithRouter.class).setup().get();
        assertEquals(0, scanList(wizard).getAdapter().getCount());
    }

    @Test
    public void aLampThatDoesNotAnswerLeavesTheWizardAtStep3() {
        AddLampWithRouter wizard = routerAtPassword("secret123");
        // Stopping the lamp after the pick leaves the Next that sends the settings with nobody to
        // reach.
        lamp.stop();
        click(wizard.nextButton);
        LampTestSupport.idle(2000);
        assertEquals(-1, lamp.setMode);
        assertNull(lamp.setSsid);
        click(wizard.nextButton);
        assertEquals(3, wizard.step);
        assertTrue(wizard.progressDialog.isShowing());
    }

    @Test
    public void scanAgainInTheRouterListLeavesNoDialogOverTheWizard() {
        AddLampWithRouter wizard = Robolectric.buildActivity(AddLampWithRouter.class).setup().get();
        ListView list = scanList(wizard);
        // Scan again while the first scan's countdown still runs: each countdown closes its own dialog.
        list.setAdapter(null);
        click(list.getRootView().findViewById(R.id.what_to_do_scan));
        assertTrue(LampTestSupport.waitFor(() -> list.getAdapter() != null, 8000));
        // Twelve seconds of looper time lets both countdowns expire before each shown dialog is
        // checked closed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(12));
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void aLampThatDropsTheFirstScanRequestStillFillsTheList() {
        lamp.hangUpOn = 0x82;
        AddLampWithRouter wizard = Robolectric.buildActivity(AddLampWithRouter.class).setup().get();
        assertEquals(1, scanList(wizard).getAdapter().getCount());
        // Afterwards the lamp must hold no open connection within 3 seconds.
        assertTrue(LampTestSupport.waitFor(() -> lamp.connections() == 0, 3000));
    }
}
