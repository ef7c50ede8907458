/*
 * Sends setup frames to the lamp so it can work without a home router. The activity wires the
 * setup screen in onCreate and registers with three application-wide observables only between
 * onResume and onPause. It answers status bytes by sending the next configuration frame. Each
 * frame is built through CommandFrames or by hand, wrapped by connection.encodeFrame, often
 * hex-logged, and handed to sendPacket. sendPacket targets the lamp.ap.address system property or
 * its built-in default. The SSID, password, IP and reboot frames go out in whatever order their
 * status values reach update; the class itself fixes no sequence.
 */
package com.alvalor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.model.WifiSecurity;
import com.alvalor.model.FlagByte;
import com.alvalor.colors.Placeholder;
import com.alvalor.config.Client;
import com.alvalor.net.CommandTask;
import com.alvalor.net.DeviceSocketTask;
import com.alvalor.command.CommandFrames;
import com.alvalor.scan.BitmapRenderer;

import java.util.Observable;
import java.util.Observer;

public class AddLampWithOutRouter extends Activity
		implements Observer {

    /**
     * Current setup step, set to 0 both in the constructor and again in onCreate.
     */
    int step;
    /**
     * The active and inactive arrays hold matching frames for steps 1 to 5, so one index picks the
     * on or off picture of the same step.
     */
    int[] iconFramesActive;
    ImageView signalIcon1;
    int[] iconFramesInactive;
    ImageView signalIcon2;
    String ssid;
    WifiManager wifiManager;
    com.google.gson.Gson gson;
    private CommandFrames commandBuilder;
    ImageView topImage;
    ImageView backgroundView;
    Button retryButton;
    Button nextButton;
    private Button skipButton;
    boolean reconfigured;

    public AddLampWithOutRouter() {
        step = 0;
        iconFramesActive = new int[]{R.drawable.setup_step_on_1, R.drawable.setup_step_on_2, R.drawable.setup_step_on_3, R.drawable.setup_step_on_4, R.drawable.setup_step_on_5};
        iconFramesInactive = new int[]{R.drawable.setup_step_off_1, R.drawable.setup_step_off_2, R.drawable.setup_step_off_3, R.drawable.setup_step_off_4, R.drawable.setup_step_off_5};
        reconfigured = false;
    }

    /**
     * Posts rather than touching views directly, so WifiStatusUpdater runs on the thread uiHandler
     * was built on. uiHandler is only assigned in onCreate, so a call before that throws a
     * NullPointerException.
     */
    void postVisibility(boolean visible) {
        uiHandler.post(new WifiStatusUpdater(this, visible));
    }

    /**
     * Builds the waiting dialog from the cloudsetupwaiting layout, gives its counter the bundled
     * font and starts a DirectCountdownTimer that is handed that counter. Inflating with a null
     * parent leaves the layout unattached until setContentView gives it to the dialog.
     */
    public final void showCountdownDialog(long duration) {
    	LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View layout  = inflater.inflate(R.layout.cloudsetupwaiting,(ViewGroup)null);
        dialog = new Dialog(this);
        
        TextView countdown = (TextView)layout.findViewById(R.id.counterTextView_dialog);
        
        Typeface font = Typeface.createFromAsset(getAssets(), fontPath);

        
        countdown.setTypeface(font);
        
		dialog.setContentView(layout);
		
		// The countdown always runs for 21 seconds, whatever duration is passed
		DirectCountdownTimer timer = new DirectCountdownTimer(this,21000L,1000,countdown);
		timer.start();
		
		dialog.getWindow().setGravity(Gravity.CENTER);
		// The transparent window background lets only the inflated layout show, centred by the
		// gravity set just above.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Not cancelable, so Back and outside taps cannot close it; only code holding the dialog
		// field can.
		dialog.setCancelable(false);
		dialog.show();
    }
    Handler uiHandler;
    TextView statusText;
    EditText passwordInput;
    ProgressDialog progressDialog;
    TextView hintText;
    TextView messageText;
    
    BitmapRenderer connection;
    WifiSecurity settings;
    Dialog dialog;
    
    /**
     * Every frame in this class ends here. The target is read again from the lamp.ap.address
     * property on each call, so changing that property redirects later sends. The task gets port
     * 8899 and 5 as its last argument, where the router variant passes 3, and runs on the executor
     * held by MyApp with 0 as its parameter.
     */
    private void sendPacket(byte[] payload)
    {
    	String ip = System.getProperty("lamp.ap.address", "10.10.100.254");
    	
    	DeviceSocketTask task =
    		new DeviceSocketTask(this, ip, 8899, payload, 5);
    	
    	task.executeOnExecutor(((MyApp)this.getApplication()).executor,0);
    }
    
    /**
     * Runs when update sees status 126. It encodes the pair (1, 1), where the router variant sends
     * (1, 0).
     */
    private void sendRebootCommand() {

        byte buffer[] = connection.encodeFrame(
        		CommandFrames.buildPair(
        				(byte)1, (byte)1));
        
        StringBuilder sb = new StringBuilder();
        // 0x00FF & b turns the signed byte into 0 to 255, so a byte of -1 is logged as 255 rather
        // than -1.
        for(byte b : buffer)
        	sb.append(""+(0x00FF&b)+" ");
        
        System.out.println(sb.toString());
        
        connection.setHost(System.getProperty("lamp.ap.address", "10.10.100.254"));
 
       
        sendPacket(buffer);
    }
    private String fontPath = "fonts/droidsans.ttf";
    /**
     * Runs when update sees status 113. The payload holds the three colour bytes from settings, a
     * 1 in the fifth position (0 in the router variant), the password length cast to a byte, which
     * keeps only its low 8 bits, and then the password bytes. settings must be non-null when this
     * runs.
     */
    private void sendPasswordCommand()
    {
    	byte[] buffer =
    		connection.encodeFrame(CommandFrames.buildPayload((byte)0,
                    settings.red, settings.green, settings.blue, 
    				(byte)1, 
    				(byte)(passwordInput.getText().length()), 
    				BitmapRenderer.toBytes(passwordInput.getText().toString())));
    	
    	connection.setHost(System.getProperty("lamp.ap.address", "10.10.100.254"));
    	 
    	 Log.d("go",  "set pw");
    	sendPacket(buffer);
    }
    
    /**
     * Runs when update sees status 123. Unlike the other senders, it lays out the payload by hand:
     * header bytes 1, 0, 0x7E, 1, then the port text, a carriage return, the address text and
     * finally 0, 0, 1.
     */
    private void sendIpCommand() {
     	// Raw frame carrying "8899" and "10.10.100.254"
        byte[] connector =
       new byte[]{
        	(byte)1,
        	(byte)0,
        	0x7E,
        	(byte)1,
        	(byte)'8',
        	(byte)'8',
        	(byte)'9',
        	(byte)'9',
        	(byte)'\r',
        	(byte)'1',
        	(byte)'0',
        	(byte)'.',
        	(byte)'1',
        	(byte)'0',
        	(byte)'.'		,
        	(byte)'1',
        	(byte)'0',
        	(byte)'0',
        	(byte)'.',
        	(byte)'2',
        	(byte)'5',
        	(byte)'4',
        	(byte)0,
        	(byte)0,
        	(byte)1
        }; 
    	
    connection.setHost("10.10.0.254");
    	byte[] buf = connection.encodeFrame(connector);
    	
    	StringBuffer sb = new StringBuffer();
    	for(int i = 0; i < buf.length; i++)
    	{
    		sb.append((buf[i] & 0xff)+ " ");
    	}
    	Log.d("go",sb.toString());
    	sendPacket(buf);
    }

    /**
     * Public entry point that encodes buildValue(1), where the router variant uses 0. It is the
     * only sender in this class that update never calls.
     */
    public final void sendWlanModeCommand() {
        byte buffer[] = connection.encodeFrame(CommandFrames.buildValue((byte)1));
        
        connection.setHost(System.getProperty("lamp.ap.address", "10.10.100.254"));
        
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < buffer.length;i++)
        {
        	sb.append((buffer[i] & 0xff)+" ");
        }
        
        Log.d("go", sb.toString());
        sendPacket(buffer);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the display awake while this activity is in front, so the screen does not time out
		// during the timed setup exchange.
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.cloudsetupstep);
		super.onCreate(savedInstanceState);
		
		
		// Created here on the main thread, so runnables posted through it run where views may be
		// touched, whichever thread posts them.
		uiHandler = new Handler();
		
		step = 0;
		

        
		gson = new  com.google.gson.Gson();
		
		
        topImage = (ImageView)findViewById(R.id.iconLampCloudSetup);
        backgroundView = (ImageView)findViewById(R.id.backgroundCloudSetupStep);
        nextButton = (Button)findViewById(R.id.buttonNextCloudSetupStep);
        statusText = (TextView)findViewById(R.id.textSsid);
        passwordInput = (EditText)findViewById(R.id.textPassword2);
        
        skipButton = (Button)findViewById(R.id.buttonSkip);
        
        signalIcon1 = (ImageView)findViewById(R.id.imageWifiIcon1);
        signalIcon2 = (ImageView)findViewById(R.id.imageWifiIcon2);
        messageText = (TextView)findViewById(R.id.counterTextView_dialog);
        retryButton = (Button)findViewById(R.id.buttonRetry);
        hintText = (TextView)findViewById(R.id.labelPasswordHint);
        
        hintText.setText(getString(R.string.label_wifi_password_hint));
        hintText.setTextColor(Color.BLACK);
        hintText.setVisibility(View.INVISIBLE);
        statusText.setTextColor(Color.BLACK);
        passwordInput.setTextColor(Color.BLACK);
        retryButton.setVisibility(View.INVISIBLE);

    	
    	nextButton.setOnClickListener(new StepClickListener(this));
    	skipButton.setOnClickListener(new DirectSkipClickListener(this));
    	passwordInput.addTextChangedListener(new DirectPasswordLengthWatcher(this));
    	retryButton.setOnClickListener(new ConfigureClickListener(this));
  

        backgroundView.getViewTreeObserver().addOnGlobalLayoutListener(
    		new LayoutChangeListener(this));
    	
    	
    	
    	// connection must exist before any sender runs, because each sender calls encodeFrame and
    	// setHost on it. That holds because update is only registered later, in onResume.
    	connection = new BitmapRenderer(this);
    	commandBuilder = new CommandFrames();

    	CommandTask cmd = new CommandTask(this);
    	
    	clients = new Client();
    	
    	((MyApp)getApplication()).connected = true;
    	
    	 try{ 		
    			wifiManager =
         		        (WifiManager) getSystemService(android.content.Context.WIFI_SERVICE);
    	       
    	        
    	        // getSSID can wrap the name in double quotes, for example "HomeNet", which becomes
    	        // HomeNet after the replace. A null result becomes an empty string first, so
    	        // replace cannot fail.
    	        ssid = wifiManager.getConnectionInfo().getSSID();
    	        
    	        if(ssid == null)
    	        	ssid = "";
    	        
    	        ssid = ssid.replace("\"", "");
    	        
    	        // settings is only created inside this try, after the Wi-Fi lookup, so a failing
    	        // lookup leaves it null. The colour bytes 3, 3, 1 set here are the ones
    	        // sendPasswordCommand packs into its frame.
    	        if(settings == null)
    	        	settings = new WifiSecurity();
    	        
    	        settings.red = 0x03;
    	        settings.green = 0x03;
    	        settings.blue = 0x01;
    		} catch(java.lang.Exception e) {
    			
    		}
    	
        
	}
	
	private Client clients;

	/**
	 * Removes this activity from the same three observables that onResume registered it with, so
	 * update stops firing while the activity is not in the foreground.
	 */
	@Override
	protected void onPause() {
		
		((MyApp)getApplication()).connectionState.deleteObserver(this);
		((MyApp)getApplication()).sender.deleteObserver(this);
		((MyApp)getApplicationContext()).radio.deleteObserver(this);
		
		super.onPause();
	}

	/**
	 * java.util.Observable ignores an observer that is already in its set, so repeated resumes
	 * never register this activity twice.
	 */
	@Override
	protected void onResume() {
		
		((MyApp)getApplication()).connectionState.addObserver(this);
		((MyApp)getApplication()).sender.addObserver(this);
		((MyApp)getApplicationContext()).radio.addObserver(this);
		
		super.onResume();
	}




	/**
	 * Placeholder data is only logged. A FlagByte value selects the next frame: 0x72 (114) sends
	 * the SSID, 113 the password, 123 the IP frame and 126 the reboot pair. Any other value, and
	 * any other data type, is ignored.
	 */
	@Override
	public void update(Observable observable, Object data) {
		Log.d("go", "update ");
		
		if(data instanceof Placeholder)
		{
			Log.d("go", "CMD ");
		}
		else if (data instanceof FlagByte) {
			FlagByte status = (FlagByte) data;
			
			
			if(status.value == (byte)0x72)
			{
				Log.d("go", "set ssid");
				// The SSID sent is whatever statusText shows at this moment, which overwrites the
				// ssid read from the phone's connection in onCreate.
				ssid = statusText.getText().toString();
		
				
				String wlanSsid = ssid;
				StringBuffer sb = new StringBuffer();
				
				// Frame: 1, 0, 113, SSID length, SSID bytes
				byte[] ssidBytes = BitmapRenderer.toBytes(wlanSsid);
				// Four header bytes come before the SSID bytes. For "abc" the block is 7 bytes: 1,
				// 0, 113, 3, 'a', 'b', 'c'.
				byte[] block = new byte[ssidBytes.length + 4];
				block[0] = 1;
				block[1] = 0;
				block[2] = 113;
				block[3] = (byte) ssidBytes.length;
				System.arraycopy(ssidBytes, 0, block, 4, ssidBytes.length);
				
		        byte buffer[] = connection.encodeFrame(block);
		        
		        connection.delay(1000);
		        connection.setHost(System.getProperty("lamp.ap.address", "10.10.100.254"));
		        
		        
				
		        for(int i = 0; i < buffer.length;i++)
		    	{
		    		sb.append((buffer[i] & 0xff)+" ");
		    	}
		       
		    	Log.d("go",  "set ssid "+sb.toString());
		        
		        sendPacket(buffer);
			}
			else if(status.value == 113)
			{
				Log.d("go", "set password");
				sendPasswordCommand();
			}
			else if(status.value == 123)
			{
				Log.d("go", "set IP");
				sendIpCommand();
			}
			else if(status.value == 126)
			{
				Log.d("go", "set reboot");
				sendRebootCommand();
			}
		}
	}

}
