/*
 * Fetches and saves a sequence of device configurations through FunSDK for a settings screen, one
 * request at a time. GetConfig sends the first entry of _pGetCfg with sequence 100. Each matching
 * 5128 result uses seq minus 100 as the list index, turns the returned JSON into that entry's
 * object or list, passes it to updateUI, and then requests the next entry with seq plus 1.
 * SaveConfig first calls setValues, then chains the entries of _pSetCfg the same way through 5129
 * results, and finishes the activity after the last one. json2String writes the static bag flag,
 * and jsonstr2JavaBean and the result handler read it, so json2String must run before either of
 * them.
 */
package com.mobile.myeye.setting;

import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.rmob.R;
import com.ui.base.APP;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class Dev2ConfigBase extends BaseActivity{

	public static String TAG = "Dev2ConfigBase";
	
	@SuppressWarnings("rawtypes")
	public class Config<T>{
		public List<T> list;
		public Config(List<T> list){
			this.list = list;
		}
	}
	
	/**
	 * 设置的东西都放进去
	 * @return 0 表示可以保存
	 */
	public abstract int setValues();
	
	/**
	 * Does nothing when the current layout has no tv_config_title view.
	 */
	public void SetTitle(String title){
		View v = findViewById(R.id.tv_config_title);
		if ( v != null ){
			((TextView)v).setText(title);
		}
	}
	
	//获取配置列表
	public ArrayList<ConfigParam> _pGetCfg = new ArrayList<ConfigParam>();
	//设置配置列表
	public ArrayList<ConfigParam> _pSetCfg = new ArrayList<ConfigParam>();
	
	public Config config;
	
	@SuppressWarnings("unchecked")
	public void AddGetCfg(ConfigParam pConfigParam){
		// Position in the list matters, because a result's sequence number minus 100 is used as
		// the index into this list.
		_pGetCfg.add(pConfigParam);
	}
	
	@SuppressWarnings("unchecked")
	public void AddSetCfg(ConfigParam pConfigParam){
		_pSetCfg.add(pConfigParam);
	}
	
	@SuppressWarnings("unchecked")
	public void AddGetAndSetCfg(ConfigParam pConfigParam){
		// The same object goes into both lists, so whatever a fetch stores in its obj is what
		// SaveConfig later serializes.
		_pGetCfg.add(pConfigParam);
		_pSetCfg.add(pConfigParam);
	}
	
	public void removeGet(ConfigParam pConfigParam){
		_pGetCfg.remove(pConfigParam);
	}
	
	public void removeGet(int index){
		_pGetCfg.remove(index);
	}
	
	public void removeSet(ConfigParam pConfigParam){
		_pSetCfg.remove(pConfigParam);
	}
	
	public void removeSet(int index){
		_pSetCfg.remove(index);
	}
	
	public void removeGetAndSet(ConfigParam pConfigParam){
		removeGet(pConfigParam);
		removeSet(pConfigParam);
		
	}
	
	/**
	 * Removes the same index from both lists, which only removes the same entry when both lists
	 * hold the same entries in the same order.
	 */
	public void removeGetAndSet(int index){
		removeGet(index);
		removeSet(index);
	}
	
	@Override
	public void OnClicked(int id) {
		
		switch (id) {
		case R.id.iv_dev_video_setting_back_btn:
			finish();
			break;
		case R.id.iv_dev_video_setting_save_btn:
			SaveConfig();
			break;

		}
	}

	public void GetConfig() {
		GetConfig(true);
	}
	
	public void GetConfig(boolean isShowProgress) {
		APP.SetCurActive(this);
		// With an empty get list nothing is sent and no progress dialog appears.
		if ( !_pGetCfg.isEmpty() ) {
			if ( isShowProgress ) {
				if ( APP.CurActive() == null || APP.CurActive().isFinishing() ) {
					APP.SetCurActive(this);
				}
				APP.setProgressCancelable(false);
				APP.ShowProgess(FunSDK.TS("Loading_Cfg2"));
			}
			// Only the first entry is requested here; sequence 100 maps to index 0, and
			// OnFunSDKResult requests the following entries.
			ConfigParam info = _pGetCfg.get(0);
			System.out.println("get,string---> "+info.string+" -obj:"+info.obj+"-devId:"+info.devId+ "-chnnel:"+info.chnnel );
			FunSDK.DevGetConfigByJson(
					GetId(),
					info.devId,
					info.string,
					4096,
					info.chnnel,
					info.timeout,
					100);
			
		}
	}
	
	public void SaveConfig() {
		// setValues runs only when the set list is non-empty; a nonzero return cancels the save
		// without showing progress.
		if ( !_pSetCfg.isEmpty() && setValues() == 0) {
			if ( APP.CurActive() == null || APP.CurActive().isFinishing() ) {
				APP.SetCurActive(this);
			}
			APP.ShowProgess(FunSDK.TS("Saving2"));
			ConfigParam info = _pSetCfg.get(0);
			FunSDK.DevSetConfigByJson(
					GetId(),
					info.devId,
					info.string,
					JSON.toJSONString( info.obj),
					info.chnnel,
					info.timeout,
					100);
		}
	}
	/**
	 * Static, so the Object/Array mode is shared by every instance and keeps the value from the
	 * most recent json2String call.
	 */
	public static String bag="Object";
	/**
	 * Returns the text of the first value that is a JSON object or array, and records its kind in
	 * bag; for {"Ret":100,"Status.NatInfo":{...}} it returns the inner object text and sets bag to
	 * "Object". If no value is an object or array, the input comes back unchanged and bag keeps
	 * its old value.
	 */
	public static String json2String( String json ){
		JSONObject jo = JSON.parseObject(json);
		Set<String> keys = jo.keySet();
		Iterator<String> iterator = keys.iterator();
		while(iterator.hasNext()){
			String key =  iterator.next();
			
			String valueClass = jo.get(key).getClass().getName();
			if("com.alibaba.fastjson.JSONObject".equals(valueClass)){
				bag="Object";
				System.out.println(";string:"+bag+";param.string:"+jo.getString(key));
				json = jo.getString(key);
				break;
			}else if("com.alibaba.fastjson.JSONArray".equals(valueClass)){
				bag="Array";
				System.out.println(";string:"+bag+";param.string:"+jo.getString(key));
				json = jo.getString(key);
				break;
			}
		}
		
		return json;
	}
	
	@SuppressWarnings("unchecked")
	public static Object jsonstr2JavaBean(String jsonstr,Object obj){
		Object newobj = null;
		if(bag.equals("Array")){
			newobj =  JSON.parseArray(jsonstr, obj.getClass());
		}else{
			newobj = JSON.parseObject(jsonstr, obj.getClass());
		}
		return newobj;
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public int OnFunSDKResult(Message msg, MsgContent ex) {
		// 5128: 获取配置结果
		if (msg.what == 5128) {
			// Accepts only sequences 100 through 99 plus the list size; for example, with 3
			// entries that is 100 to 102.
			if ( ex.seq >= 100 && ex.seq < _pGetCfg.size() + 100) {
				int optIndex = ex.seq - 100;
				ConfigParam param = _pGetCfg.get(optIndex);
				// A result whose config name differs from the entry at that index is dropped, and
				// the chain does not move on.
				if (param.string == ex.str || ex.str.equals(param.string)) {
					if (msg.arg1 >= 0 && ex.pData != null) {
						String json = G.ToStringJson(ex.pData);
						json = json2String(json);
						param.bInitSuccess = true;
						if(bag.equals("Object")){
							param.obj =  jsonstr2JavaBean(json,param.obj);
							updateUI(param.bInitSuccess, ex.str, param.obj);
						}else if(bag.equals("Array")){
							param.list = (List<Object>) jsonstr2JavaBean(json,param.obj);
							updateUI(param.bInitSuccess, ex.str,param.list);
						}
					} else {
						// -10005 never shows an error. -607 shows one only when a single config is
						// being fetched. Any other failure always shows an error.
						APP.HideProgess();
						if ( msg.arg1 == -607 || msg.arg1 == -10005) {
							if ( _pGetCfg.size() == 1 && msg.arg1 != -10005) {
								APP.ShowSDKError(msg.what, msg.arg1, ex.str, false);
							}
						} else {
							APP.ShowSDKError(msg.what, msg.arg1, ex.str, false);
						}
					}
					
					// This runs after failures too, so the next entry is still requested even
					// though the progress dialog was already hidden.
					if (optIndex + 1 == _pGetCfg.size() ) {
						APP.HideProgess();
					} else {
						ConfigParam info = _pGetCfg.get(optIndex + 1);
						FunSDK.DevGetConfigByJson(
								GetId(),
								info.devId,
								info.string,
								4096,
								info.chnnel,
								info.timeout,
								ex.seq + 1);
					}
				}
			}
		// 5129: 保存配置结果
		} else if (msg.what == 5129) {
			// No lower bound is checked before subtracting, so the range check on the next line
			// rejects sequences below 100.
			int optIndex = ex.seq - 100;
			if ( optIndex >= 0 && optIndex < _pSetCfg.size()) {
				ConfigParam param = _pSetCfg.get(optIndex);
				if (param.string == ex.str || ex.str.equals(param.string)) {
					// -11401 shows the reboot notice and then goes on as a success.
					if (msg.arg1 == -11401 ) {
						Toast.makeText(this, FunSDK.TS("Configure_success_reboot"), Toast.LENGTH_SHORT).show();
					}
					// Any other negative code stops the save chain, so later entries are not sent.
					if (msg.arg1 < 0 && msg.arg1 != -11401) {
						APP.HideProgess();
						APP.ShowSDKError(msg.what, msg.arg1, ex.str, true);
					} else if (optIndex + 1 == _pSetCfg.size() ) {
						APP.HideProgess();
						finish();
					} else {
						ConfigParam info = _pSetCfg.get(optIndex + 1);
						FunSDK.DevSetConfigByJson(
								GetId(),
								info.devId,
								info.string,
								JSON.toJSONString( info.obj),
								info.chnnel,
								info.timeout,
								ex.seq + 1);
					}
				}
			}
		}
		return 0;
	}

	/**
	 * 更新UI
	 * @param point
	 * @param isSuccess 成功
	 */
	@Deprecated
	public abstract void updateUI(int point, boolean isSuccess);
	
	/**
	 * 更新UI
	 * @param isSuccess 成功
	 * @param point 配置名
	 * @param object 配置对象或配置列表
	 */
	public abstract void updateUI(boolean isSuccess,String point, Object object);

	/**
	 * 更新UI
	 * @param json
	 * @param point
	 */
	@Deprecated
	public abstract void updateUI(String json, String point);
}
