/*
 * Handles an opened push message. It clears the unread count and reads the configuration for the
 * message type from the database. It then broadcasts the type and any "extra" string so scripts
 * know where the message came from. If the app is initialised and a page is on top, it goes back
 * to the top page when that page is one of the configured urls, and otherwise opens the first
 * configured url. With no page on top it opens the first url directly. If the app is not
 * initialised, it loads the configuration and starts StartUpActivity with the message data. Each
 * path finishes this activity.
 */
package com.peldelia.emp.client.core.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.peldelia.emp.client.core.App;
import com.peldelia.emp.client.core.BaseActivity;
import com.peldelia.emp.client.core.StartUpActivity;
import com.peldelia.emp.client.core.component.db.DBAdapter;
import com.peldelia.emp.client.core.component.db.MsgConfig;
import com.peldelia.emp.client.core.component.msg.PushService;
import com.peldelia.emp.client.debug.Log;
import com.peldelia.emp.client.manager.AppManager;
import com.peldelia.emp.client.manager.ConfigManager;
import com.peldelia.emp.client.manager.ResourceManager;
import com.peldelia.emp.client.manager.config.ClientConfig;
import com.peldelia.emp.client.uitl.Tools;

import java.io.File;

public class MessageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushService.UNREAD_MSG_NUMBER = 0; //消息已读取，未读消息置0
		String msgType = getIntent().getStringExtra("msgType");
		Log.d("pushservice_msginfo", "处理的消息类型为:" + msgType);
		App app = (App) this.getApplication();
		
		//通过消息类型，从数据库中读出该消息的具体信息
		DBAdapter db = new DBAdapter(this);
		db.open();
		// The database is opened only for this one lookup and closed straight after, before config
		// is used.
		MsgConfig config = db.getOneConfig(msgType);
		db.close();
		
		//获取到配置信息加载页面
		String url = getIntent().getStringExtra("url");
		if(Tools.isStrEmpty(url)){
			// A message without its own pages goes to the pages configured for its type.
			url = config.getUrl();
		}
		Log.d("pushservice_msginfo", "要跳转的url列表为:" + url);
		String[] urls = null;
		if(!Tools.isStrEmpty(url)){
			// split takes a regex, so the bar is escaped; "a.html|b.html" yields two urls.
			urls = url.split("\\|");
		}
		
		//在调用activiti之前回发广播，js根据广播确定消息来源
		Intent intentb = new Intent("com.peldelia.mobile.msg.broadcast");
		intentb.putExtra("type", msgType);
		// The broadcast always carries "args", using an empty string when the launching intent has
		// no "extra".
		if(this.getIntent() != null && this.getIntent().getExtras().containsKey("extra")){
    		intentb.putExtra("args", this.getIntent().getExtras().getString("extra"));
    	}else{
    		intentb.putExtra("args", "");
    	}
		this.sendBroadcast(intentb);
		
		if(app.isInit()){
			// The message's app becomes the current app before the top page is checked.
			AppManager.setCurrentAppId(config.getAppId());
			// 存在后台或者当前窗口
			if (app.getTop() != null) {
				if(Tools.isStrEmpty(AppManager.getCurrentAppId())){
					Log.d("pushservice_msginfo", "设置当前appId为:" + config.getAppId());
					AppManager.setCurrentAppId(config.getAppId());
					AppManager.adapte(config.getAppId());
				}
				//取当前显示的页面URL
				String currentUrl = app.getTop().getPageUrl();
				Log.d("msginfo", "栈顶url:" + currentUrl);
				//判断当前栈顶页面是否在配置的url列表中
				String goUrl = "";
				for(int i=0;i<urls.length;i++){
					// Each configured url is built into a full path from the install dir, app id,
					// "src" and the converted file name, so it can be compared with the top page's
					// url.
					String newUrl = ResourceManager.getInstAppDir()
							+ config.getAppId() + File.separator + "src"
							+ ResourceManager.convertHtmlFileName(urls[i]);
					//如果存在当前栈顶页面在配置的url列表中，消息页面为当前栈顶页面
					if(newUrl.equals(currentUrl)){
						Log.d("msginfo", "相同url");
						goUrl = newUrl;
						break;
					}
				}
				JSONObject json = new JSONObject();
		        
				// No configured url matches the top page, so the first configured url is opened as
				// a new page with the message data.
				if(Tools.isStrEmpty(goUrl)){	//如果当前栈顶页面在配置的url列表中不存在
					goUrl = ResourceManager.getInstAppDir()
							+ config.getAppId() + File.separator + "src"
							+ ResourceManager.convertHtmlFileName(urls[0]);
					Log.d("pushservice_msginfo", "跳到:" + goUrl);
					json.put("appId", config.getAppId());
					json.put("msgType", config.getMsgType());
					json.put("url", config.getUrl());
					if(this.getIntent() != null && this.getIntent().getExtras().containsKey("extra")){
						json.put("extra", this.getIntent().getExtras().getString("extra"));
			    	}
					//调用转入方法
					gotoPage(goUrl, json.toString());
					finish();
					return;
				}else{	//如果当前栈顶页面在配置的url列表中存在，执行回退方法
					// If the first entry is empty, the target path is rebuilt from the whole
					// unsplit url string.
					if(Tools.isStrEmpty(urls[0])){
						Log.d("pushservice_msginfo", "url:" + url);
						goUrl = ResourceManager.getInstAppDir()
								+ config.getAppId() + File.separator + "src"
								+ ResourceManager.convertHtmlFileName(url);
					}
					Log.d("pushservice_msginfo", "回跳到:" + goUrl);
					json.put("appId", config.getAppId());
					json.put("msgType", config.getMsgType());
					json.put("url", config.getUrl());
					
					//调用回退方法
					goBack(goUrl, json.toString(),"", true);
					finish();
					
					return;
				}
			}else{
				//没有打开的页面，直接打开消息的第一个页面
				String goUrl = ResourceManager.getInstAppDir()
						+ config.getAppId() + File.separator + "src"
						+ ResourceManager.convertHtmlFileName(urls[0]);
				JSONObject json = new JSONObject();
				Log.d("pushservice_msginfo", "跳到:" + goUrl);
				json.put("appId", config.getAppId());
				json.put("msgType", config.getMsgType());
				json.put("url", config.getUrl());
				if(this.getIntent() != null && this.getIntent().getExtras().containsKey("extra")){
					json.put("extra", this.getIntent().getExtras().getString("extra"));
		    	}
				AppManager.setCurrentAppId(config.getAppId());
				AppManager.adapte(config.getAppId());
				// With no open page, the app and its adapter are set first, and then the first
				// configured url is opened.
				goTo(goUrl, json.toString(),true,"","",true,false);
				
				finish();
			}
		}else{
			Log.d("pushservice_msginfo", "客户端未启动，先初始化配置信息");
			// The client configuration must be loaded before its entry page and entry app id can
			// be read.
			ConfigManager.init();
			Log.d("pushservice_msginfo", "初始化完成");
			ClientConfig clientConfig = ConfigManager.getClientConfig();
			String homeUrl = clientConfig.getEntryPage();
			Log.d("pushservice_msginfo", "将要跳转到的应用首页：" + homeUrl);
			String goUrl = ResourceManager.getInstAppDir()
					+ clientConfig.getEntryAppId() + "/src"
					+ ResourceManager.convertHtmlFileName(homeUrl);
			AppManager.setCurrentAppId(clientConfig.getEntryAppId());
			AppManager.adapte(clientConfig.getEntryAppId());
			Log.d("pushservice_msginfo", "转换成js页面：" + goUrl);
			JSONObject json = new JSONObject();
			// The params carry the message's own app id, type and url, not the entry app's, so the
			// startup flow gets the message data.
			json.put("appId", config.getAppId());
			json.put("msgType", config.getMsgType());
			json.put("url", config.getUrl());
			if(this.getIntent() != null && this.getIntent().getExtras().containsKey("extra")){
				json.put("extra", this.getIntent().getExtras().getString("extra"));
	    	}
			Intent intent = new Intent();
			intent.putExtra("jsonData", json.toJSONString());
			// paramIsObject tells the receiver that jsonData holds an object rather than a plain
			// string.
			intent.putExtra("paramIsObject", true);// 表示第二个参数是对象
			intent.setClass(this, StartUpActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
