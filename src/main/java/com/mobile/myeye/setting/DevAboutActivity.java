/*
 * Shows a device's system information, cloud (NAT) connection status and firmware-upgrade state.
 * On creation it requests "SystemInfo" directly, registers "Status.NatInfo" with the base class's
 * get/set lists, and then fetches it through GetConfig(false). OnFunSDKResult handles the upgrade
 * check (5125) and the SystemInfo reply itself, then passes the message to the base class, which
 * routes the NatInfo reply to the three-argument updateUI. A broadcast receiver, registered for
 * this class's name as the action, either reloads the NatInfo config or updates the upgrade label
 * and spinner.
 */
package com.mobile.myeye.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_DEVICEINFO;
import com.lib.sdk.struct.SDK_NatStatusInfo;
import com.mobile.bean.DEV_StatusNatInfo_JSON;
import com.mobile.bean.DEV_SystemInfo_JSON;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.DeviceInfo;
import com.mobile.myeye.service.DeviceUpdateService;
import com.mobile.myeye.utils.Logger;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.view.circular.CircularProgressView;
import com.mobile.rmob.R;
import com.ui.base.APP;

public class DevAboutActivity extends Dev2ConfigBase implements
		View.OnTouchListener,SDK_NatStatusInfo.SDK_NatStatusInfo_Status {

	private ImageView back;
	private RelativeLayout snLayout, updateLayout;
	private TextView name, sn, hard, soft, lastUpdate, videoType, runningTime;
	private ImageView core;
	private H264_DVR_DEVICEINFO All_Info;
	private DeviceInfo info;
	private TextView cloudStatus,update;
	private CircularProgressView progress;

	/**
	 * Matched against getNatStatus() in updateUI to choose the cloud-status label.
	 */
	private static final String JSON_NAT_STATUS_CONNECTED="Conneted";
	private static final String JSON_NAT_STATUS_DISENABLE="Disenable";
	private static final String JSON_NAT_STATUS_PROBING="Probing";
	private static final String JSON_NAT_STATUS_CONNECTING="Connecting";
	
	@Override
	public void MyOnCreate(Bundle savedInstanceState) {
		// The order matters: initListener and initUpgrade use the views from initView, initUpgrade
		// reads the info set in initData, and GetConfig needs the entry added in initData.
		setContentView(R.layout.activity_dev_about);
		initView();
		initData();
		initListener();
		initUpgrade();
		GetConfig(false);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.iv_dev_about_back_btn);
		snLayout = (RelativeLayout) findViewById(R.id.rl_dev_about_sn);
		name = (TextView) findViewById(R.id.tv_dev_about_name);
		sn = (TextView) findViewById(R.id.tv_dev_about_sn);
		core = (ImageView) findViewById(R.id.iv_dev_about_sn_core);
		hard = (TextView) findViewById(R.id.tv_dev_about_hardware_version);
		soft = (TextView) findViewById(R.id.tv_dev_about_software_version);
		lastUpdate = (TextView) findViewById(R.id.tv_dev_about_last_update);
		runningTime = (TextView) findViewById(R.id.tv_dev_about_running_time);
		videoType = (TextView) findViewById(R.id.tv_dev_about_video_type);
		cloudStatus = (TextView) findViewById(R.id.tv_dev_about_cloud_status);
        updateLayout = (RelativeLayout) findViewById(R.id.rl_dev_about_video_update);
		update = (TextView) findViewById(R.id.tv_dev_about_video_update);
		progress = (CircularProgressView)findViewById(R.id.progress_view);
		// The upgrade row stays unclickable until a 5125 result reports that an upgrade is
		// available.
		updateLayout.setClickable(false);
	}

	private void initData() {
		natInfo = new SDK_NatStatusInfo();
		APP.setProgressCancelable(false);
		APP.ShowProgess(FunSDK.TS("Waiting2"));
		// This uses sequence 100, the same as the base chain's first entry; the base handler
		// ignores this reply because "SystemInfo" is not the name of that entry.
		FunSDK.DevGetConfigByJson(GetId(), DataCenter.Instance().strOptDevID,
					"SystemInfo", 4096, -1, 20000, 100);
		netInfoStatus = new DEV_StatusNatInfo_JSON();
		mSystemInfo = new DEV_SystemInfo_JSON();
		// netInfoStatus serves as the parse target; its class decides the type that the fetched
		// JSON is turned into.
		mConfig = new ConfigParam("Status.NatInfo", netInfoStatus, null);
    	mConfig.chnnel = -1;
    	// Added to both lists. This OnClicked has no save case, however, so only the fetch path
    	// uses it here.
    	AddGetAndSetCfg(mConfig);
		info = DataCenter.Instance().GetDevInfo();
	}

	/**
	 * Fills the labels from the binary All_Info struct. Build-time parts are joined as
	 * year-month-day hour:minute:second without zero padding.
	 */
	private void update() {

		if (All_Info != null) {
			if(!"".equals(DataCenter.Instance().currentSDBDeviceInfo.st_1_Devname)){
				name.setText(G.ToString(DataCenter.Instance().currentSDBDeviceInfo.st_1_Devname));
			}
			if (All_Info != null) {

				if (All_Info.st_04_sSerialNumber != null) {
					sn.setText(FunSDK.TS("SerialNumber2")
							+ G.ToString(All_Info.st_04_sSerialNumber));
				}

				if (All_Info.st_17_sHardWare != null) {
					hard.setText(G.ToString(All_Info.st_17_sHardWare));
				}

				if (All_Info.st_00_sSoftWareVersion != null) {
					soft.setText(G.ToString(All_Info.st_00_sSoftWareVersion));
				}

				String sBuild = ""
						+ All_Info.st_03_tmBuildTime.st_0_year
						+ "-"
						+ All_Info.st_03_tmBuildTime.st_1_month
						+ "-"
						+ All_Info.st_03_tmBuildTime.st_2_day
						+ " "
						+ All_Info.st_03_tmBuildTime.st_4_hour
						+ ":"
						+ All_Info.st_03_tmBuildTime.st_5_minute
						+ ":"
						+ All_Info.st_03_tmBuildTime.st_6_second;
				lastUpdate.setText(sBuild);
				runningTime
						.setText(MyUtils
								.getUsedTime(All_Info.st_15_uiDeviceRunTime));
			}

			// 按连接类型显示
			if (info.nNetConnnectType == 0) {
				videoType.setText(FunSDK.TS("P2P_Mode"));
			} else if (info.nNetConnnectType == 1) {
				videoType.setText(FunSDK.TS("Transmit_Mode"));
			} else {
				videoType.setText("IP");
			}

		}
	}

	private void initListener() {
		back.setOnClickListener(this);
		snLayout.setOnClickListener(this);
		core.setOnClickListener(this);

		snLayout.setOnTouchListener(this);
		core.setOnTouchListener(this);
	}
	private RefreshViewReceiver mReceiver;
	private void initUpgrade(){
		// The result comes back as message 5125 in OnFunSDKResult.
		FunSDK.DevCheckUpgrade(GetId(), info.devDevId, 0);
		mReceiver = new RefreshViewReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mobile.myeye.setting.DevAboutActivity");
        registerReceiver(mReceiver, intentFilter);
	}
    /**
     * If the "refresh" extra is true, it reloads the NatInfo config. Otherwise it shows or hides
     * the spinner and sets the upgrade label from the "status" extra, which must be present.
     */
    public class RefreshViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	Bundle bundle = intent.getExtras();
        	if(bundle.getBoolean("refresh", false)){
        		// The old entry must be removed first, because initData adds a new ConfigParam and
        		// the lists would otherwise hold both.
        		removeGetAndSet(mConfig);
        		initData();
        		GetConfig(false);
        	}else{
        		if(bundle.getBoolean("show_progress", false))
        			progress.setVisibility(View.VISIBLE);
        		else
        			progress.setVisibility(View.GONE);
        		update.setText(bundle.get("status").toString());
        	}
        }
    }
	@Override
	public void OnClicked(int id) {
		switch (id) {
		case R.id.iv_dev_about_back_btn:
			finish();
			break;
		case R.id.rl_dev_about_sn:
		case R.id.iv_dev_about_sn_core:
			// sn gets its prefixed text only after device info arrives, so it is empty until then.
			if (MyUtils.isEmpty(sn.getText().toString())) {
				Toast.makeText(this, FunSDK.TS("dev_sn_empty"),
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, QRCodeActivity.class);
				intent.putExtra("code", G.ToString(All_Info.st_04_sSerialNumber));
				startActivity(intent);
			}
			break;
		case R.id.rl_dev_about_video_update:
			// Passes the last check result to the update service. The row is disabled and
			// relabelled until the service broadcasts progress.
			Intent it  = new Intent(DevAboutActivity.this, DeviceUpdateService.class);
			it.putExtra("checkUpgrade", checkUpgrade);
			startService(it);
			updateLayout.setClickable(false);
			update.setText(FunSDK.TS("Initing"));
			break;
		}
	}

	private int checkUpgrade;
	@Override
	public int OnFunSDKResult(Message msg, MsgContent ex) {
		switch (msg.what) {
		// 检查升级结果
		case 5125:
			progress.setVisibility(View.GONE);
			checkUpgrade = msg.arg1;
			Logger.initInstance(this).error("check-->"+checkUpgrade+","+msg.arg1);
			// A result of 1 or more is treated as an available upgrade; the row's click and touch
			// listeners are attached only here.
			if(checkUpgrade>=1){
				updateLayout.setFocusable(true);
				updateLayout.setClickable(true);
				update.setText(FunSDK.TS("Can_Upgrade"));
				updateLayout.setOnClickListener(this);
				updateLayout.setOnTouchListener(this);
			}else{
				updateLayout.setClickable(false);
				update.setText(FunSDK.TS("Version_newest"));
			}
			break;
		// 获取配置结果
		case 5128:
			
			if (msg.arg1 < 0) {
				APP.HideProgess();
				APP.ShowSDKError(msg.what, msg.arg1, ex.str, false);
				// Returning before super means the base class never sees a failed 5128 reply, so
				// its error filtering and next-request chaining do not run for it.
				return 0;
			} else {
				// Only the SystemInfo reply is parsed here; the NatInfo reply is handled by super
				// below.
				if (ex.str.equals("SystemInfo") && ex.pData != null) {
					All_Info = new H264_DVR_DEVICEINFO();
					All_Info.ParserFromJson(ex.pData);
					update();
				}
			}
			APP.HideProgess();
			break;
		}
		// Successful 5128 replies and all other messages reach the base handler, which processes
		// the NatInfo chain.
		super.OnFunSDKResult(msg, ex);
		return 0;
	}

	private SDK_NatStatusInfo natInfo;
	public DEV_StatusNatInfo_JSON netInfoStatus;
	public DEV_SystemInfo_JSON mSystemInfo;
	private ConfigParam mConfig;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the QR icon highlights the whole serial row; any action other than a press
		// restores white.
		if (v.getId() == R.id.iv_dev_about_sn_core) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				snLayout.setBackgroundColor(getResources().getColor(
						R.color.little_grey));
			} else {
				snLayout.setBackgroundColor(getResources().getColor(
						android.R.color.white));
			}
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundColor(getResources().getColor(
						R.color.little_grey));
				break;

			case MotionEvent.ACTION_UP:
				v.setBackgroundColor(getResources().getColor(
						android.R.color.white));
				break;
			}
		}
		// Returning false leaves the event unconsumed, so click handling still runs.
		return false;
	}

	/**
	 * 原始接口，已弃用
	 */
	@Override
	public void updateUI(int point, boolean isSuccess) {
		// Dev2ConfigBase's result handler calls only the three-argument updateUI, so this form is
		// not reached from there. It maps natInfo's integer status 0 to 3 to labels.
		findViewById(R.id.dev_about_cloud_progress_view).setVisibility(View.GONE);
		if(isSuccess){
			switch (natInfo.st_0_iNatStatus) {
			case 0:
				cloudStatus.setText(FunSDK.TS("SDK_NAT_STATUS_DISENABLE"));
				break;
			case 1:
				cloudStatus.setText(FunSDK.TS("SDK_NAT_STATUS_PROBING"));
				break;
			case 2:
				cloudStatus.setText(FunSDK.TS("SDK_NAT_STATUS_CONNECTING"));
				break;
			case 3:
				cloudStatus.setText(FunSDK.TS("SDK_NAT_STATUS_CONNECTED"));
				break;
			}
		}else{
			cloudStatus.setText(FunSDK.TS("Get_cfg_failed"));
		}
	}

	@Override
	public int setValues() {
		// This screen collects no edited values, so a save is always allowed to proceed.
		return 0;
	}

	@Override
	public void updateUI(String json, String point) {
	}

	@Override
	public void updateUI(boolean isSuccess, String point, Object object) {
		// The loading spinner is hidden whether or not the fetch succeeded.
		findViewById(R.id.dev_about_cloud_progress_view).setVisibility(View.GONE);
		if(isSuccess){
			if(point.equals("Status.NatInfo")){
				netInfoStatus = (DEV_StatusNatInfo_JSON) object;
				System.out.println("netInfoStatus.getNatStatus()msg.what--->"+netInfoStatus.getNatStatus());
				// These are independent checks; a status that matches none of the four constants
				// leaves the previous text in place.
				if(JSON_NAT_STATUS_CONNECTED.equals(netInfoStatus.getNatStatus())){
					cloudStatus.setText(FunSDK.TS("SDK_NAT_STATUS_CONNECTED"));
				}
				if(JSON_NAT_STATUS_DISENABLE.equals(netInfoStatus.getNatStatus())){
					cloudStatus.setText(FunSDK.TS("SDK_NAT_STATUS_DISENABLE"));
				}
				if(JSON_NAT_STATUS_PROBING.equals(netInfoStatus.getNatStatus())){
					cloudStatus.setText(FunSDK.TS("SDK_NAT_STATUS_PROBING"));
				}
				if(JSON_NAT_STATUS_CONNECTING.equals(netInfoStatus.getNatStatus())){
					cloudStatus.setText(FunSDK.TS("SDK_NAT_STATUS_CONNECTING"));
				}
			} else if (point.equals("SystemInfo")) {
				mSystemInfo = (DEV_SystemInfo_JSON) object;
				name.setText(mSystemInfo.getSerialNo());
				sn.setText(FunSDK.TS("SerialNumber2")
						+ mSystemInfo.getSerialNo());
				hard.setText(mSystemInfo.getHardWare());
				
				soft.setText(mSystemInfo.getSoftWareVersion());
				
				lastUpdate.setText(mSystemInfo.getBuildTime());
				// The run time arrives as text and is converted by getInt before formatting.
				runningTime
						.setText(MyUtils
								.getUsedTime(getInt(mSystemInfo
										.getDeviceRunTime())));

				// 按连接类型显示
				if (info.nNetConnnectType == 0) {
					videoType.setText(FunSDK.TS("P2P_Mode"));
				} else if (info.nNetConnnectType == 1) {
					videoType.setText(FunSDK.TS("Transmit_Mode"));
				} else {
					videoType.setText("IP");
				}
			}

		}else{
			cloudStatus.setText(FunSDK.TS("Get_cfg_failed"));
		}
	}

	// 去掉前两个字符后按十六进制解析
	private int getInt(String st) {
		// For "0x1A" the first two characters are dropped and "1A" parses to 26. Strings of two
		// characters or fewer give 0, and a hex value too large for int throws
		// NumberFormatException.
		int mInt = 0;
		if (st.length() > 2)
			mInt = Integer.parseInt(st.substring(2, st.length()), 16);
		return mInt;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that initUpgrade registered in MyOnCreate.
		unregisterReceiver(mReceiver);
	}
}
