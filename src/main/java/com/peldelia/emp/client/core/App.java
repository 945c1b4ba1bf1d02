/*
 * Acts as the process-wide Application. At start it puts a bundled dex library in front of the
 * app's own class loader, sets up speech and crash reporting, and fills a pool of JavaScript
 * engines preloaded with the core scripts. Pages borrow engines through getJavascripetEngine,
 * which builds one on demand when the pool is empty, while a background thread adds five more. A
 * fixed list of fifteen activity slots is handed out by getInstance and returned by setUnUsed, and
 * stack keeps open pages in order for back navigation. A message broadcast is forwarded to the
 * newest tracked activity's scripts.
 */
package com.peldelia.emp.client.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechUtility;
import com.peldelia.emp.client.core.activitys.ActivityModel;
import com.peldelia.emp.client.core.component.EventManager;
import com.peldelia.emp.client.core.component.exception.AppException;
import com.peldelia.emp.client.core.javascriptEngine.IJavascriptEngine;
import com.peldelia.emp.client.core.javascriptEngine.JavascriptEngineFactory;
import com.peldelia.emp.client.debug.Log;
import com.peldelia.emp.client.extend.ExtenedManager;
import com.peldelia.emp.client.manager.AppManager;
import com.peldelia.emp.client.manager.ResourceManager;
import com.peldelia.emp.client.uitl.CrashHandler;
import com.peldelia.emp.client.uitl.Log4j;
import com.peldelia.emp.client.uitl.ShareUtil;
import com.peldelia.emp.client.uitl.Tools;
import com.tencent.bugly.crashreport.CrashReport;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class App extends Application {
	/**
	 * Fixed pool of fifteen activity slots filled in onCreate; a slot is free while isUsed is
	 * false.
	 */
	List<ActivityModel> modelList;
	/**
	 * Open pages in navigation order, oldest first; the last entry is the top page, and the lookup
	 * methods below trim it.
	 */
	List<ActivityModel> stack;
	/**
	 * Ready engines, shared with the pool thread, so later reads and writes go through the
	 * synchronized methods.
	 */
	List<IJavascriptEngine> jsContextList;
	private static int javascriptEngineType;
	public String coreJs;
	/**
	 * Every activity passed to addActivity; nothing in this class removes entries, the receiver
	 * treats the last one as the foreground page and loginOutApp finishes them all.
	 */
	ArrayList<Activity> activities;
	private boolean isInit = false;
	private BroadcastReceiver receiver;
	/** Only apps signed like this one hold it, so only they reach the pages with a message broadcast. */
	public static final String MSG_PERMISSION = "com.peldelia.mobile.msg.permission.BROADCAST";

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	
	public boolean isInit() {
		return isInit;
	}

	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}
	/**
	 * Clears the page bookkeeping and finishes every tracked activity before ending the process,
	 * so no page is left holding a slot.
	 */
	public void loginOutApp(){
			this.stack.clear();
			this.modelList.clear();
			Activity a=null;
			for(int i=0;i<this.activities.size();i++){
				a=activities.get(i);
				a.finish();
			}
			ActivityManager am=(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			
	}
	@Override
	public void onCreate() {
		
		super.onCreate();
		// dexTool runs first so classes from the bundled library resolve for every later step,
		// including the speech and crash setup.
		dexTool();
		SpeechUtility.createUtility(getApplicationContext(), SpeechConstant.APPID
				+ ShareUtil.getMetaInfo(getApplicationContext(), "ifly_key"));
		CrashHandler.getInstance().init(getApplicationContext(),this);
		Context ctx = getApplicationContext();
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
			// Objects.toString turns a missing key into an empty string, which skips crash
			// reporting; a missing metaData bundle throws and is caught below.
			String appId = Objects.toString(appInfo.metaData.get("BUGLY_APPID"), "");
			if (Tools.isStrEmpty(appId) == false) {
				CrashReport.initCrashReport(ctx,appId, BuildConfig.DEBUG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		AppManager.setApp(this);

		// Stores this instance's toString under "app" in the "data" preferences; commit writes
		// synchronously before onCreate continues.
		SharedPreferences sp = this.getApplicationContext()
				.getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("app", this.toString());
		edit.commit();
		
		// Kept static so the pool thread and every later factory call build the same engine type.
		javascriptEngineType = JavascriptEngineFactory.RHINO;
		modelList = new ArrayList<ActivityModel>();
		stack = new ArrayList<ActivityModel>();
		activities = new ArrayList<Activity>();
		ExtenedManager.loadExtendWidget();
		

		// All fifteen slots share the type "utile", so getInstance("utile") and getInstance()
		// return the same first free slot.
		String prePackageName = "com.peldelia.emp.client.core.activitys";
		modelList.add(new ActivityModel(false, prePackageName + ".Activity1",
				"utile"));
		modelList.add(new ActivityModel(false, prePackageName + ".Activity2",
				"utile"));
		modelList.add(new ActivityModel(false, prePackageName + ".Activity3",
				"utile"));
		modelList.add(new ActivityModel(false, prePackageName + ".Activity4",
				"utile"));
		modelList.add(new ActivityModel(false, prePackageName + ".Activity5",
				"utile"));
		modelList.add(new ActivityModel(false, prePackageName + ".Activity6",
				"utile"));
		modelList.add(new ActivityModel(false, prePackageName + ".Activity7",
				"utile"));
		modelList.add(new ActivityModel(false, prePackageName + ".Activity8",
				"utile"));
		modelList.add(new ActivityModel(false, prePackageName + ".Activity9",
				"utile"));
		modelList.add(new ActivityModel(false, prePackageName + ".Activity10",
				"utile"));
		modelList.add(new ActivityModel(false, prePackageName + ".Activity11",
				"utile"));
		modelList.add(new ActivityModel(false, prePackageName + ".Activity12",
				"utile"));
		modelList.add(new ActivityModel(false, prePackageName + ".Activity13",
				"utile"));
		modelList.add(new ActivityModel(false, prePackageName + ".Activity14",
				"utile"));
		modelList.add(new ActivityModel(false, prePackageName + ".Activity15",
				"utile"));

		ResourceManager.init(this.getPackageName());
		jsContextList = new ArrayList<IJavascriptEngine>();
		// One engine is built on the main thread and pooled at once, so the first page need not
		// wait for the background thread.
		IJavascriptEngine je = JavascriptEngineFactory
				.getInstance(javascriptEngineType);
		loadSysteLibaray(je);
		jsContextList.add(je);
		InitJavascriptEnginePool();
		
		IntentFilter iFilter=new IntentFilter("com.peldelia.mobile.msg.broadcast");
		receiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String type=intent.getStringExtra("type");
				String args=intent.getStringExtra("args");
				// With no tracked activity the message is dropped; otherwise it goes to the most
				// recently added one, cast to BaseActivity, and only if it has an engine.
				if(activities.size()==0)
					return ;
				BaseActivity ba=(BaseActivity)activities.get(activities.size()-1);
				if(ba.getJavascriptEngine()!=null){
					
					EventManager.callBack(ba,"1onMsgReceive", type,args);
				}
				
			}
		};
		// Android delivers to this receiver only broadcasts whose sender holds MSG_PERMISSION.
		this.registerReceiver(receiver, iFilter, MSG_PERMISSION, null);
	}
	

	@SuppressLint({ "NewApi", "SdCardPath" })
	private void dexTool() {
		// Copies assets/libs.apk into files/dlibs and uses dlibs/opt for optimized output; a
		// missing asset returns before the loader is built, so the app runs without the library.
		File tmpDir = new File(this.getFilesDir(), "dlibs");
		tmpDir.mkdir();
		File dex = new File(tmpDir, "libs.apk");
		File dexLibs = new File(tmpDir, "opt");
		dexLibs.mkdir();

		InputStream ins = null;
		FileOutputStream fos = null;
		try {
			ins = this.getAssets().open("libs.apk");
			// copy the bundled library only when its size differs from the existing copy
			if (dex.length() != ins.available()) {
				fos = new FileOutputStream(dex);
				byte[] tmp = new byte[4*1024];
				int len = 0;
				while (-1 != (len = ins.read(tmp))) {
					fos.write(tmp, 0, len);
				}
				fos.close();
			}
			ins.close();
		} catch (FileNotFoundException e) {
			return;
		} catch (Exception ex) {
			AppException.raise(ex);
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (ins != null)
					ins.close();
			} catch (IOException e) {
				AppException.raise(e);
			}
		}

		ClassLoader cl = this.getClassLoader();
		ApplicationInfo ai = this.getApplicationInfo();
		String LIB_PATH;
        // Above API 8 the installed native library directory is used; older releases get the data
        // path built by hand.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
            LIB_PATH=ai.nativeLibraryDir;
        }else{
            LIB_PATH="/data/data/"+ai.packageName+"/lib/";
        }
		// The new loader's parent is the app loader's old parent, so the chain becomes app loader,
		// dex loader, old parent, and upward delegation searches libs.apk before the app's own
		// classes.
		DexClassLoader dcl = new DexClassLoader(dex.getAbsolutePath(), dexLibs.getAbsolutePath(),LIB_PATH,cl.getParent());
		// insert the dex loader as parent of the application class loader
		try {
			// Reflection on the private parent field of java.lang.ClassLoader; any failure is
			// passed to AppException.raise.
			Field f = ClassLoader.class.getDeclaredField("parent");
			f.setAccessible(true);
			f.set(cl, dcl);
		} catch (Exception e) {
			AppException.raise(e);
		}
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Returns the first free slot in list order, or null when all are in use; it does not mark the
	 * slot used, so two calls without marking return the same slot.
	 */
	public ActivityModel getInstance() {
		for (ActivityModel a : modelList) {
			if (!a.isUsed())
				return a;
		}
		return null;
	}

	public ActivityModel getInstance(String type) {
		for (ActivityModel a : modelList) {
			if (!a.isUsed() && type.equals(a.getType()))
				return a;
		}
		return null;
	}

	/**
	 * Frees the slot with this class name, clears its urls and drops its first occurrence from
	 * stack; an unknown name changes nothing.
	 */
	public void setUnUsed(String className) {
		for (ActivityModel a : modelList) {
			if (a.getClassName().equals(className)) {
				a.setUsed(false);
				a.setPageUrl(null);
				a.setPreUrl(null);
				stack.remove(a);
				break;
			}
		}
	}

	/**
	 * A null or empty url returns null without scanning; otherwise the first slot whose page url
	 * matches.
	 */
	public ActivityModel getActivityModelByPageUrl(String url) {
		if (!Tools.isStrEmpty(url))
			for (ActivityModel a : modelList) {
				if (url.equals(a.getPageUrl()))
					return a;
			}
		return null;
	}

	public String getCoreJs() {
		return coreJs;
	}

	public void setCoreJs(String coreJs) {
		this.coreJs = coreJs;
	}

	/**
	 * Takes the oldest pooled engine; when the pool is empty it builds and loads one on the
	 * calling thread, paying the full script load there.
	 */
	public synchronized IJavascriptEngine getJavascripetEngine() {
		IJavascriptEngine jsContext;
		if (jsContextList.size() == 0) {
			jsContext = JavascriptEngineFactory
					.getInstance(javascriptEngineType);
			loadSysteLibaray(jsContext);
		} else {
			Log4j.debug("引擎数量+"+"==" + jsContextList.size());
			jsContext = jsContextList.get(0);
			jsContextList.remove(0);
		}

		return jsContext;
	}

	public synchronized int getContextListSize() {
		return jsContextList.size();
	}

	public synchronized void addJsContext(IJavascriptEngine js) {
		jsContextList.add(js);
	}

	/**
	 * Builds five engines off the main thread and adds each as soon as its scripts load, so the
	 * pool grows one at a time; timings are logged only in debug.
	 */
	public void InitJavascriptEnginePool() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < 5; i++) {
					long s = System.currentTimeMillis();
					IJavascriptEngine je = JavascriptEngineFactory
							.getInstance(javascriptEngineType);
					if(Log.isDebug())
					Log.d("create context",
							(System.currentTimeMillis() - s) + "");
					s = System.currentTimeMillis();
					loadSysteLibaray(je);
					if(Log.isDebug())
					Log.d("load core", (System.currentTimeMillis() - s) + "");
					App.this.addJsContext(je);
				}
			}
		}).start();

	}

	public void addModel(ActivityModel model) {
		stack.add(model);
	}

	public List<ActivityModel> getStack() {
		return stack;
	}

	public void setStack(List<ActivityModel> stack) {
		this.stack = stack;
	}

	/**
	 * Searches from the top for the newest page with this url, drops every page above it but keeps
	 * it, and returns it; for stack A,B,C,D and url B the stack becomes A,B and B is returned.
	 */
	public ActivityModel getTopActivityModelByUrl(String pageUrl) {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).getPageUrl().equals(pageUrl)) {
				ActivityModel a = stack.get(i);
				removeByIndex(i);
				return a;
			}
		}
		return null;
	}

	/**
	 * Pops the top and returns the page now on top; with A,B,C it returns B and leaves A,B, while
	 * fewer than two pages return null and leave stack untouched.
	 */
	public ActivityModel getNextTop() {
		if (stack.size() - 2 >= 0) {
			ActivityModel a = stack.get(stack.size() - 2);
			stack.remove(stack.size() - 1);
			return a;
		}

		return null;
	}

	/**
	 * Peeks without removing; an empty stack gives null.
	 */
	public ActivityModel getTop() {
		if (stack.size() - 1 >= 0) {
			ActivityModel a = stack.get(stack.size() - 1);

			return a;
		}

		return null;
	}

	/**
	 * Removes from the end so lower indices stay valid; the entry at index itself is kept.
	 */
	private void removeByIndex(int index) {
		for (int i = stack.size() - 1; i > index; i--) {
			stack.remove(i);
		}
	}

	/**
	 * Evaluates utils.js, core.js and class.js in this order, then each extension widget script;
	 * an IOException skips the remaining scripts and is only printed.
	 */
	public void loadSysteLibaray(IJavascriptEngine je) {

		try {
			je.evaluate(this.getApplicationContext().getAssets()
					.open("js/utils.js"));
			je.evaluate(this.getApplicationContext().getAssets()
					.open("js/core.js"));
			je.evaluate(this.getApplicationContext().getAssets()
					.open("js/class.js"));
			for (String code : ExtenedManager.extendWidgetJavascript) {
				je.evaluate(code);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Evaluates only the extension widget scripts, without the three core assets.
	 */
	public void loadExtendWidget(IJavascriptEngine je) {

		if (ExtenedManager.extendWidgetJavascript.size() > 0)
			for (String code : ExtenedManager.extendWidgetJavascript) {
				je.evaluate(code);
			}

	}

	/**
	 * Adds three fully loaded engines to the pool on the calling thread, each going through the
	 * synchronized addJsContext.
	 */
	public void initStartJsContext() {

		IJavascriptEngine je = JavascriptEngineFactory
				.getInstance(javascriptEngineType);
		loadSysteLibaray(je);
		this.addJsContext(je);

		je = JavascriptEngineFactory.getInstance(javascriptEngineType);
		loadSysteLibaray(je);
		this.addJsContext(je);

		je = JavascriptEngineFactory.getInstance(javascriptEngineType);
		loadSysteLibaray(je);
		this.addJsContext(je);
	}

}
