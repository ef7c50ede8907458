/*
 * Sends setup frames that point the lamp at a home router. The activity wires the setup screen and
 * fills a RouterListPopup whenever a WifiScanList arrives. It answers status bytes from three
 * application-wide observables by sending the next configuration frame. Frames come from
 * CommandFrames and are wrapped by connection.encodeFrame. They go out through sendPacket, or
 * through a ConnectTask for the ping frame, both on the executor held by MyApp. ClickStepListener
 * drives the visible steps and calls showCountdownDialog and sendWlanModeCommand. The SSID,
 * password, IP and reboot frames follow the status values that reach update.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.model.WifiSecurity;
import com.alvalor.model.FlagByte;
import com.alvalor.colors.Placeholder;
import com.alvalor.model.WifiScanList;
import com.alvalor.config.Client;
import com.alvalor.net.CommandTask;
import com.alvalor.net.ConnectTask;
import com.alvalor.net.DeviceSocketTask;
import com.alvalor.dialog.RouterListPopup;
import com.alvalor.command.CommandFrames;
import com.alvalor.scan.BitmapRenderer;

import java.util.Observable;
import java.util.Observer;

public class AddLampWithRouter extends Activity
		implements Observer {

    int step;
    /**
     * Matching on and off frames for steps 1 to 5: index i in one array pairs with index i in the
     * other.
     */
    int[] iconFramesActive = {R.drawable.setup_step_on_1, R.drawable.setup_step_on_2, R.drawable.setup_step_on_3, R.drawable.setup_step_on_4, R.drawable.setup_step_on_5};
    ImageView signalIcon1;
    int[] iconFramesInactive = {R.drawable.setup_step_off_1, R.drawable.setup_step_off_2, R.drawable.setup_step_off_3, R.drawable.setup_step_off_4, R.drawable.setup_step_off_5};
    ImageView signalIcon2;
    String ssid;
    WifiManager wifiManager;
    com.google.gson.Gson gson;
    private CommandFrames commandBuilder;


    ImageView topImage;
    ImageView backgroundView;
    Button nextButton;
    Button retryButton;
    private Button skipButton;
    boolean reconfigured;

    /**
     * Hands the change to VisibilityRunnable through uiHandler, so views change on the main
     * thread. uiHandler is assigned in onCreate, so this is only usable after that.
     */
    void postVisibility(boolean visible) {
        uiHandler.post(new VisibilityRunnable(this, visible));
    }

    /**
     * Unlike the direct variant, this passes the caller's duration to the timer, for example 21000
     * from ClickStepListener step 3, together with 1000 as the second timing argument.
     */
    public final void showCountdownDialog(long duration) {
    	new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    	LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View layout  = inflater.inflate(R.layout.cloudsetupwaiting,(ViewGroup)null);
        dialog = new Dialog(this);
        TextView countdown = (TextView)layout.findViewById(R.id.counterTextView_dialog);
        
        Typeface font = Typeface.createFromAsset(getAssets(), fontPath);

        
        countdown.setTypeface(font);
        
		dialog.setContentView(layout);
		
		
		DialogCountdownTimer timer = new DialogCountdownTimer(this,duration,1000,countdown);
		timer.start();
		
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Back and outside taps cannot close it, so it stays up until code closes it through the
		// dialog field.
		dialog.setCancelable(false);
		dialog.show();
    }
    Handler uiHandler;
    public TextView statusText;
    EditText passwordInput;
    ProgressDialog progressDialog;
    RouterListPopup routerListPopup;
    public TextView hintText;
 
    BitmapRenderer connection;
    public WifiSecurity settings;
    Dialog dialog;
    
    /**
     * Every frame except the ping goes out here, to the address read again from the
     * lamp.ap.address property on port 8899. The task's last argument is 3, where the direct
     * variant passes 5.
     */
    private void sendPacket(byte[] payload)
    {
    	String ip = System.getProperty("lamp.ap.address", "10.10.100.254");
    	
    	DeviceSocketTask task =
    		new DeviceSocketTask(this, ip, 8899, payload, 3);
    	
    	task.executeOnExecutor(((MyApp)this.getApplication()).executor,0);
    }
    
    /**
     * Runs when update sees status 124. It encodes the pair (1, 0), where the direct variant sends
     * (1, 1).
     */
    private void sendRebootCommand() {

        byte buffer[] = connection.encodeFrame(
        		CommandFrames.buildPair(
        				(byte)1, (byte)0));
        
        connection.delay(1000);
        connection.setHost(System.getProperty("lamp.ap.address", "10.10.100.254"));
 
        
        StringBuffer sb = new StringBuffer();
        
		// & 0xff logs each byte unsigned, so a byte of 0xFE appears as 254 rather than -2.
		for(int i = 0; i < buffer.length;i++)
		{
			sb.append((buffer[i] & 0xff)+" ");
		}
		
		Log.d("go",  "reboot data "+sb.toString());
        
        sendPacket(buffer);
    }
    private String fontPath = "fonts/droidsans.ttf";
    /**
     * Runs when update sees status 121. It uses the same payload layout as the direct variant but
     * with 0 in the fifth position. settings must be non-null here, and this class never creates
     * it, so it has to be assigned before this status arrives.
     */
    private void sendPasswordCommand()
    {
    	byte[] buffer =
    		connection.encodeFrame(CommandFrames.buildPayload((byte)0,
                    settings.red, settings.green, settings.blue, 
    				(byte)0, 
    				(byte)(passwordInput.getText().length()), 
    				BitmapRenderer.toBytes(passwordInput.getText().toString())));
    	
        connection.delay(1000);
        connection.setHost(System.getProperty("lamp.ap.address", "10.10.100.254"));
       
    	Log.d("go",  "set pw");
        
    	sendPacket(buffer);
    }
    
    /**
     * Runs when update sees status 123. CommandFrames.buildData wraps the address text instead of
     * a hand-built layout. sendPacket still delivers the frame to the lamp.ap.address target.
     */
    private void sendIpCommand() {
     	byte[] buffer =
     		connection.encodeFrame(CommandFrames.buildData(BitmapRenderer.toBytes("10.10.0.254")));
     	
     	StringBuffer sb = new StringBuffer();
     	 for(int i = 0; i < buffer.length;i++)
 		{
 			sb.append((buffer[i] & 0xff)+" ");
 		}
 		 
 		 Log.d("go",  sb.toString());
 		 
     	sendPacket(buffer);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must run before setContentView or Android throws. Together with
		// FLAG_FULLSCREEN it removes the title and status bars.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cloudsetupstep);
		super.onCreate(savedInstanceState);
		
		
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
    	retryButton.setVisibility(View.INVISIBLE);
        hintText = (TextView)findViewById(R.id.labelPasswordHint);
        hintText.setVisibility(View.INVISIBLE);
		// The popup is built once here and reused by update, which fills it whenever a
		// WifiScanList arrives.
		routerListPopup = new RouterListPopup(this, statusText, this, nextButton);
        
        hintText.setTextColor(Color.BLACK);
        statusText.setTextColor(Color.BLACK);
        passwordInput.setTextColor(Color.BLACK);
        
        

    	
    	nextButton.setOnClickListener(new ClickStepListener(this));
    	statusText.setOnClickListener(new RouterScanClickListener(this));
    	skipButton.setOnClickListener(new FinishClickListener(this));
    	passwordInput.addTextChangedListener(new PasswordLengthWatcher(this));
    	retryButton.setOnClickListener(new AddAnotherLampClickListener(this));

        backgroundView.getViewTreeObserver().addOnGlobalLayoutListener(
    		new LayoutSizeListener(this));
    	
    	
        statusText.addTextChangedListener(new PasswordEnableWatcher(this));
       
    	connection = new BitmapRenderer(this);
    	commandBuilder = new CommandFrames();

    	CommandTask cmd = new CommandTask(this);
    	
    	clients = new Client();
    	
    	((MyApp)getApplication()).connected = false;
    	
    	
    	 try{
    			wifiManager =
         		        (WifiManager) getSystemService(android.content.Context.WIFI_SERVICE);
    	   
    	        // The connection info is logged in full. The quoted SSID is then unwrapped, with
    	        // null mapped to an empty string first; a failure is only printed and leaves ssid
    	        // unset.
    	        WifiInfo info = wifiManager.getConnectionInfo();
    	        
    	        Log.i("go", wifiManager.toString());
    	        Log.i("go", info.toString());
    	        
    	        ssid = info.getSSID();
    	        
    	        if(ssid == null)
    	        	ssid = "";
    	        
    	        ssid = ssid.replace("\"", "");
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
    	
        
	}


	private Client clients;

	/**
	 * Removing this activity from all three observables stops update calls, including popup
	 * refills, while the activity is not in the foreground.
	 */
	@Override
	protected void onPause() {
		
		((MyApp)getApplication()).connectionState.deleteObserver(this);
		((MyApp)getApplication()).sender.deleteObserver(this);
		((MyApp)getApplicationContext()).radio.deleteObserver(this);
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		
		((MyApp)getApplication()).connectionState.addObserver(this);
		((MyApp)getApplication()).sender.addObserver(this);
		((MyApp)getApplicationContext()).radio.addObserver(this);
		
		super.onResume();
	}




	/**
	 * A Placeholder is only logged, and a WifiScanList refills the router popup, which is given
	 * uiHandler. A FlagByte selects the next frame: 0x72 (114) sends the SSID, 121 the password,
	 * 123 the IP and 124 the reboot. Other values are ignored.
	 */
	@Override
	public void update(Observable observable, Object data) {
		Log.d("go", "update ");
		
		if(data instanceof Placeholder)
		{
			Log.d("go", "CMD ");
		}
		else if(data instanceof WifiScanList)
		{
			Log.d("go", "sent set wlan mode");
		
			WifiScanList wifiList = (WifiScanList)data;
	
			if(routerListPopup != null)
				routerListPopup.populateList(this, wifiList, uiHandler);
			
					
		}
		else if (data instanceof FlagByte) {
			FlagByte status = (FlagByte) data;
			
			
			if(status.value == (byte)0x72)
			{
				Log.d("go", "set ssid");
				// The SSID sent is the text currently in statusText, not the phone's own
				// connection that was read in onCreate.
				ssid = statusText.getText().toString();
		
				
				String wlanSsid = ssid ;
				StringBuffer sb = new StringBuffer();
				
		        // CommandFrames.buildBlock frames the SSID bytes here, where the direct variant
		        // builds its header by hand.
		        byte buffer[] = connection.encodeFrame(
		        		CommandFrames.buildBlock(
		        				BitmapRenderer.toBytes(wlanSsid)));
		        
		        connection.delay(1000);
		        connection.setHost(System.getProperty("lamp.ap.address", "10.10.100.254"));
		        
		       


		        for(int i = 0; i < buffer.length;i++)
		    	{
		    		sb.append((buffer[i] & 0xff)+" ");
		    	}
		       
		    	Log.d("go",  "set ssid "+sb.toString());
		        
		        sendPacket(buffer);
			}
			else if(status.value == 121)
			{
				Log.d("go", "set password");
				sendPasswordCommand();
			}
			else if(status.value == 123)
			{
				Log.d("go", "set IP");
				sendIpCommand();
			}
			else if(status.value == 124)
			{
				Log.d("go", "set reboot");
				sendRebootCommand();
			}
		}
	}
	/**
	 * Sends the ping frame from CommandFrames through a ConnectTask instead of DeviceSocketTask,
	 * to the same lamp.ap.address target and port 8899 with 3 as the last argument. Unlike
	 * sendPacket, it starts the task with no parameters.
	 */
	public final void sendScanCommand() {
		byte[] buffer = CommandFrames.buildPing();
		
        connection.delay(1000);
        connection.setHost(System.getProperty("lamp.ap.address", "10.10.100.254"));
        
       
		
		 buffer = connection.encodeFrame(buffer);
		 
		 ConnectTask task =
			new ConnectTask(this, System.getProperty("lamp.ap.address", "10.10.100.254"), 8899, buffer, 3);
		 task.executeOnExecutor(((MyApp)this.getApplication()).executor);
	}

	TextView messageText;
	/**
	 * ClickStepListener calls this in step 3, right after opening the countdown dialog. It encodes
	 * buildValue(0), where the direct variant uses 1.
	 */
	public final void sendWlanModeCommand() {
		
		byte buffer[] = connection.encodeFrame(CommandFrames.buildValue((byte)0));
		
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < buffer.length;i++)
		{
			sb.append((buffer[i] & 0xff)+" ");
		}
		

		Log.d("go",  "Wlan Mode "+sb.toString());
		
		sendPacket(buffer);
		   
	}
	
	
}
