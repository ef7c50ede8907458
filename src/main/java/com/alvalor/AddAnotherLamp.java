/*
 * Drives the screen that sends the lamp the router name and password entered here. While resumed,
 * it observes three MyApp models. When a FlagByte with one of four values arrives, it sends the
 * matching framed command to the lamp's access point on port 8899. Scan results feed the router
 * popup tied to ssidView, and onCreate loads the saved WifiSecurity whose colours go into the
 * password frame. Frames are built by CommandFrames, wrapped by BitmapRenderer.encodeFrame and
 * sent through sendBytes, except for sendHandshake, which uses a ConnectTask.
 */
package com.alvalor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.colors.DeviceEndpoint;
import com.alvalor.command.CommandFrames;
import com.alvalor.net.CommandTask;
import com.alvalor.net.ConnectTask;
import com.alvalor.net.DeviceSocketTask;
import com.alvalor.scan.BitmapRenderer;

import java.util.Observable;
import java.util.Observer;

public class AddAnotherLamp extends Activity implements Observer {

	/**
	 * iconsOn and iconsOff pair by index 0..4, so the same index picks the on and off drawable of
	 * one entry.
	 */
	int[] iconsOn = { R.drawable.once_on, R.drawable.twice_on,
			R.drawable.three_times_on, R.drawable.four_times_on,
			R.drawable.five_times_on };

	int[] iconsOff = { R.drawable.once_off, R.drawable.twice_off,
			R.drawable.three_times_off, R.drawable.four_times_off,
			R.drawable.five_times_off };

	Handler handler;

	ImageView logoLeft;
	ImageView logoRight;

	Button nextButton;

	public TextView ssidView;

	EditText passwordInput;
	TextView timerView;

	Button retryButton;

	com.google.gson.Gson gson;

	com.alvalor.model.WifiEntry session;

	public com.alvalor.model.WifiSecurity config;

	Dialog countdownDialog;

	private Button submitButton;

	ImageView statusIconLeft;
	ImageView statusIconRight;

	BitmapRenderer wifiHelper;

	WifiManager wifiManager;

	ProgressDialog progressDialog;

	int step = 0;

	com.alvalor.dialog.RouterListPopup routerListPopup;

	boolean reconfigured = false;

	public TextView infoView;

	String ssid;

	private String fontPath = "fonts/droidsans.ttf";

	/**
	 * Posting to handler runs the SetControlsVisibleRunnable on the thread that created handler in
	 * onCreate, so the view changes stay off network or timer threads.
	 */
	static void postWifiStatus(AddAnotherLamp lamp, boolean connected) {
		lamp.handler.post(new SetControlsVisibleRunnable(lamp, connected));
	}

	/**
	 * Called when one of the observed MyApp models changes.
	 */
	@Override
	public void update(Observable observable, Object data) {
		Log.d("go", "update ");

		if (data instanceof com.alvalor.model.Placeholder) {
			Log.d("go", "CMD ");
		} else if (data instanceof com.alvalor.model.WifiScanList) {
			Log.d("go", "sent set wlan mode");
			this.scanList = (com.alvalor.model.WifiScanList) data;
			if (routerListPopup != null) {
				routerListPopup.populateList(this, scanList, this.handler);
			}

		} else if (data instanceof com.alvalor.model.FlagByte) {
			byte[] dest = null;
			com.alvalor.model.FlagByte msg = (com.alvalor.model.FlagByte) data;
			int value = msg.value;
			// Each recognised value triggers one outgoing frame: 114 the SSID, 121 the password,
			// 123 the IP and 124 the reboot pair. Any other value is ignored.
			if (value == 114) {
				Log.d("go", "set ssid");

				// The SSID sent is whatever ssidView shows at this moment. It overwrites the ssid
				// that onCreate read from WifiInfo.
				ssid = this.ssidView.getText().toString();

				dest = wifiHelper.encodeFrame(CommandFrames
						.buildBlock(wifiHelper.toBytes(ssid)));
				wifiHelper.delay(1000);

				final String server = System.getProperty("lamp.ap.address", "10.10.100.254");

				wifiHelper.setHost(server);

				// The dump logs each byte as unsigned, because & 0xff maps a signed byte such as
				// -1 to 255.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < dest.length; i++) {
					sb.append(String.valueOf(dest[i] & 0xff) + " ");
				}
				Log.d("go", "set ssid " + sb.toString());
				sendBytes(dest);

			} else if (value == 121) {
				Log.d("go", "set password");

				sendPassword();

			} else if (value == 123) {
				Log.d("go", "set IP");

				sendIp();

			} else if (value == 124) {

				Log.d("go", "set reboot");

				dest = wifiHelper.encodeFrame(CommandFrames.buildPair((byte) 1, (byte) 0));
				wifiHelper.delay(1000);

				final String server = System.getProperty("lamp.ap.address", "10.10.100.254");

				wifiHelper.setHost(server);

				sendBytes(dest);

			}
		}

	}

	/**
	 * Observers are added here and removed in onPause, so FlagBytes only trigger sends while the
	 * activity is in the foreground. The two lists must stay paired, or a paused activity keeps
	 * receiving updates.
	 */
	@Override
	protected void onResume() {
		((MyApp) getApplication()).connectionState.addObserver(this);

		((MyApp) getApplication()).sender.addObserver(this);

		((MyApp) getApplicationContext()).radio.addObserver(this);

		super.onResume();
	}

	@Override
	protected void onPause() {
		((MyApp) getApplication()).connectionState.deleteObserver(this);

		((MyApp) getApplication()).sender.deleteObserver(this);

		((MyApp) getApplicationContext()).radio.deleteObserver(this);

		super.onPause();
	}

	Dialog alertDialog;

	private com.alvalor.model.WifiScanList scanList;

	public final void sendHandshake() {
		final byte[] dest = CommandFrames.buildPing();

		this.wifiHelper.delay(1000);

		final String server = System.getProperty("lamp.ap.address", "10.10.100.254");
		final int port = 8899;

		this.wifiHelper.setHost(server);

		final byte[] sendBuffer = this.wifiHelper.encodeFrame(dest);

		ConnectTask connect = new ConnectTask(AddAnotherLamp.this, server,
				port, sendBuffer, 3);
		connect.executeOnExecutor(((MyApp) getApplication()).executor);
	}

	private void sendIp() {
		byte[] bytes = wifiHelper.encodeFrame(CommandFrames.buildData(wifiHelper
				.toBytes("10.10.0.254")));
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(String.valueOf(bytes[i] & 0xff) + " ");
		}

		Log.d("go", sb.toString());

		sendBytes(bytes);

	}

	public final void sendWlanModeCommand() {
		// Unlike the SSID and password senders, this one calls neither delay nor setHost before
		// sending.
		byte[] dest = wifiHelper.encodeFrame(CommandFrames.buildValue((byte) 0));
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < dest.length; i++) {
			sb.append(String.valueOf(dest[i] & 0xff) + " ");
		}
		Log.d("go", sb.toString());

		sendBytes(dest);
	}

	private void sendPassword() {
		// The payload is a 0 byte, config's red, green and blue, another 0, the password length,
		// then the password bytes. It needs config, which onCreate sets only when a saved entry
		// with auth exists. The length is cast to byte, so only its low 8 bits are sent: 300
		// characters give 44.
		byte dest[] = wifiHelper.encodeFrame(CommandFrames.buildPayload((byte) 0,
				config.red, config.green, config.blue, (byte) 0,
				(byte) passwordInput.getText().length(),
				wifiHelper.toBytes(passwordInput.getText().toString())));

		wifiHelper.delay(1000);

		final String server = System.getProperty("lamp.ap.address", "10.10.100.254");

		wifiHelper.setHost(server);

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < dest.length; i++) {
			sb.append(String.valueOf(dest[i] & 0xff) + " ");
		}
		Log.d("go", "set pw " + sb.toString());

		sendBytes(dest);

	}

	/**
	 * All senders except sendHandshake end here. Each send is a DeviceSocketTask to the
	 * access-point address on port 8899 with three repeats, run on MyApp's shared executor with 0
	 * as its argument.
	 */
	private void sendBytes(byte[] dest) {

		final String server = System.getProperty("lamp.ap.address", "10.10.100.254");
		final int port = 8899;

		int repeatCount = 3;

		DeviceSocketTask send = new DeviceSocketTask(this, server, port, dest,
				repeatCount);
		send.executeOnExecutor(((MyApp) getApplication()).executor, 0);

	}

	@Override
	protected void onCreate(Bundle saved) {
		handler = new Handler();

		step = 0;

		// The keep-screen-on and full-screen flags and the no-title request come before
		// setContentView, since Android rejects requestWindowFeature once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/** Requesting to turn the title OFF */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/** Making it full screen */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.add_configured);
		super.onCreate(saved);

		gson = new com.google.gson.Gson();

		wifiHelper = new BitmapRenderer(this);

		session = wifiHelper.getSavedEntry();

		// config stays null when nothing is saved or the entry has no auth JSON; otherwise Gson
		// maps session.auth onto WifiSecurity.
		if (session != null && session.auth != null) {
			this.config = (com.alvalor.model.WifiSecurity) gson.fromJson(session.auth,
					com.alvalor.model.WifiSecurity.class);
		}
		logoLeft = (ImageView) findViewById(R.id.mainImageLeft_addAnotherLampBanner);
		logoRight = (ImageView) findViewById(R.id.mainImageRight_addAnotherLampBanner);

		nextButton = (Button) findViewById(R.id.nextStepButton);

		ssidView = (TextView) findViewById(R.id.ssid_addAnotherLamp);

		passwordInput = (EditText) findViewById(R.id.passwordInput_addAnotherLampBanner);

		submitButton = (Button) findViewById(R.id.submit_addAnotherLampBanner);
		statusIconLeft = (ImageView) findViewById(R.id.state1_addAnotherLampBanner);
		statusIconRight = (ImageView) findViewById(R.id.state2_addAnotherLampBanner);

		timerView = (TextView) findViewById(R.id.counterTextView_dialog);

		retryButton = (Button) findViewById(R.id.retry_addAnotherLampBanner);
		retryButton.setVisibility(View.INVISIBLE);

		infoView = (TextView) findViewById(R.id.infoNote_addAnotherLampBanner);

		routerListPopup = new com.alvalor.dialog.RouterListPopup(
				this, this.ssidView, this, nextButton);

		infoView.setTextColor(Color.BLACK);
		ssidView.setTextColor(Color.BLACK);
		passwordInput.setTextColor(Color.BLACK);

		nextButton.setOnClickListener(new AddLampNextClickListener(this));

		ssidView.setOnClickListener(new ScanClickListener(this));

		submitButton.setOnClickListener(new CloseActivityListener(this));

		retryButton.setOnClickListener(new OpenNetworkListener(this));

		// A global layout listener fires after a layout pass, so AnotherLampLayoutListener can
		// read logoRight's measured size.
		logoRight.getViewTreeObserver().addOnGlobalLayoutListener(
				new AnotherLampLayoutListener(this));

		packetBuilder = new com.alvalor.command.CommandFrames();

		new CommandTask(this);

		commandSender = new DeviceEndpoint();
		try {
			wifiManager = (WifiManager) getSystemService(WIFI_SERVICE); // 获取系统服务
			// getSSID can return null and wraps a UTF-8 name in double quotes, so null becomes
			// empty and the quotes are stripped. An exception leaves ssid as it stood at that
			// point.
			WifiInfo wifiInfo = wifiManager.getConnectionInfo(); // 得到无线连接信息
			ssid = wifiInfo.getSSID();
			if (null == ssid) {
				ssid = "";
			}
			ssid = ssid.replace("\"", "");

		} catch (Exception e) {
		}

	}

	private com.alvalor.command.CommandFrames packetBuilder;
	private DeviceEndpoint commandSender;

	/**
	 * countdown is the timer's total, with a 1000 ms tick, and the timer gets the dialog's own
	 * counter TextView rather than timerView. setCancelable(false) keeps back presses and outside
	 * taps from closing the dialog.
	 */
	public final void showCountdown(long countdown) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_counter, null);
		countdownDialog = new Dialog(AddAnotherLamp.this);

		TextView textOut = (TextView) layout
				.findViewById(R.id.counterTextView_dialog);
		Typeface tf = Typeface.createFromAsset(this.getAssets(), fontPath);
		textOut.setTypeface(tf);
		countdownDialog.setContentView(layout);

		AnotherLampCountdownTimer cdt = new AnotherLampCountdownTimer(this, countdown,
				1000, textOut);
		cdt.start();

		countdownDialog.getWindow().setGravity(Gravity.CENTER);

		countdownDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		countdownDialog.setCancelable(false);
		countdownDialog.show();
	}

}
