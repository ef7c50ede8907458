/*
 * Start-up screen that loads the stored lamps on the phone's subnet into the application's lamp
 * table and starts a timed scan for them. If there are none, it jumps straight to lamp selection.
 * onCreate sets up the views, the application's data sources and its observers. onResume does the
 * loading once per scan, guarded by the scanning flag, and hands over to a repeating timeout task.
 */
package com.alvalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.database.ChannelIndexDao;
import com.alvalor.database.DatabaseManager;
import com.alvalor.database.DeviceStatusDao;
import com.alvalor.model.DeviceWidget;
import com.alvalor.model.RadioConfig;
import com.alvalor.model.StatusFrame;
import com.alvalor.scan.BitmapRenderer;

import java.util.List;
import java.util.Timer;

public class FirstActivity extends Activity {
	private ImageView logoImage;
	private WifiManager wifiManager;
	private TextView titleText, subtitleText;
	private BitmapRenderer connectionHelper;
	private String fontPath = "fonts/droidsans.ttf";
	/**
	 * Keeps a resume during a running scan from loading lamps and starting a second timer; it is
	 * reset to false only when no lamps were found.
	 */
	boolean scanning = false;
	
	/**
	 * Switches to lamp selection with a fade, then stops the application's observers and clears
	 * its scanning flag before finishing this screen.
	 */
	final void openSelectLamp() {
		Intent intent = new Intent();
		intent.setClass(FirstActivity.this, Select_Lamp.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, R.anim.fade_outd);
		((MyApp)getApplication()).unregisterObservers();
		((MyApp)getApplication()).scanning = false;
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_first);
		logoImage = (ImageView) FirstActivity.this.findViewById(R.id.logo_frame);
		titleText = (TextView) FirstActivity.this.findViewById(R.id.search_main_text);
		titleText.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		subtitleText = (TextView) FirstActivity.this.findViewById(R.id.search_sub_text);
		subtitleText.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
	    connectionHelper = new BitmapRenderer(FirstActivity.this);
	    ((MyApp)getApplication()).dataSource = new ChannelIndexDao();
		((MyApp)getApplication()).deviceAdapter = new DeviceStatusDao();
		((MyApp)getApplication()).registerObservers();
	}
	
	/**
	 * Stops the application's observers whenever the screen leaves the foreground.
	 */
	protected void onPause() {
		((MyApp)getApplication()).unregisterObservers();
		super.onPause();
	}
	
	protected void onResume() {
		if(!scanning) {
			scanning = true;
			String host, hosts[];
			DeviceStatusDao adapter;
	    	List<StatusFrame> devices;
	    	adapter = new DeviceStatusDao();
	    		    	
			host = Formatter.formatIpAddress(
					((WifiManager) getSystemService(WIFI_SERVICE)).getConnectionInfo().getIpAddress());
			hosts = host.split("\\.");
			if(host != null && host !="" && hosts.length == 4) {
				devices = adapter.findByIpPrefix(String.format("%s.%s.%s", hosts[0],hosts[1],hosts[2]));
			} else {
				devices = adapter.findAll();
			}
			
			// The database is closed and the application reset before its lamp table is refilled
			// below.
			DatabaseManager.getInstance().closeDatabase();
			((MyApp)getApplication()).reset();
			
			if(devices.size() != 0) {
				// Lamps were found, so the logo becomes a spinner that turns about its own centre
				// every 1200 ms and repeats without end.
				logoImage.setImageResource(R.drawable.spinner);
				Matrix matrix = logoImage.getImageMatrix();
			    RectF rectf = new RectF();
			    matrix.mapRect(rectf, new RectF(logoImage.getDrawable().getBounds()));
				RotateAnimation rotateAnimation = new RotateAnimation(
					0f, 
					358f, 
					Animation.RELATIVE_TO_SELF, 0.50f,
					Animation.RELATIVE_TO_SELF, 0.50f
				);
			    rotateAnimation.setDuration(1200);
			    rotateAnimation.setFillEnabled(true);
			    rotateAnimation.setInterpolator(new LinearInterpolator());
			    rotateAnimation.setRepeatCount(Animation.INFINITE);
			    logoImage.startAnimation(rotateAnimation);
			    logoImage.setImageMatrix(matrix);
				// Wi-Fi is switched on, if it is off, before the lamps are checked.
				if(!wifiManager.isWifiEnabled()) {
			    	wifiManager.setWifiEnabled(true);
			    }
				DeviceWidget itemProps;
				itemProps = null;
				ChannelIndexDao dao = new ChannelIndexDao();
				for(StatusFrame info : devices) {
					// Only lamps whose address is on the phone's subnet are registered, keyed by
					// their source address.
					if(connectionHelper.isActive(info.label)) {
						itemProps = new DeviceWidget(FirstActivity.this);
						itemProps.info = info;
						itemProps.dirty = false;
						itemProps.title = info.ssid;
    					List<RadioConfig> deviceChannels = dao.findByMac(info.source);
    					if(deviceChannels.size() > 0) {
    						for(RadioConfig slot : deviceChannels) {
    							// Each stored channel goes into the slot before its signal number,
    							// so signal 1 fills slot 0. It is marked ready so that Manual_Mode
    							// keeps it instead of writing default timings.
    							itemProps.slots[slot.signal - 1] = slot;
    							itemProps.slots[slot.signal - 1].ready = true;
    						}
    					}
						((MyApp)getApplication()).devicesByAddress.put(info.source, itemProps);
						((MyApp)getApplication()).addName(info.label);
					}
				}
				DatabaseManager.getInstance().closeDatabase();
				// The timeout task runs at once and then every 150 ms, and it is given the start
				// time and its own timer.
				connectionHelper.checkLamps(((MyApp)getApplication()).getNameList());
				long startTime = System.currentTimeMillis();
				((MyApp)getApplication()).scanning = false;
				Timer timer = new Timer();
				FirstActivityTimeoutTask task = new FirstActivityTimeoutTask(this, startTime, timer);
				timer.schedule(task, 0, 150);
			} else {
				// With no stored lamps there is nothing to scan, so the user goes straight to lamp
				// selection.
				openSelectLamp();
				scanning = false;
			}
			
			
		}
		super.onResume();
	}
}
