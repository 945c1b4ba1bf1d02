/*
 * Hosts a stack of pages inside one tab. Each page is an activity started through the activity
 * group; its window's decor view is added to a ViewFlipper while its url is pushed onto a
 * TabStack, so the stack and the flipper's children stay in step. onCreate opens the page named by
 * the launching intent's "url" extra. back either drops the top page or, given a url, removes the
 * pages above that page and fires a back event on the page returned by getFirst. With one page or
 * fewer left, back is handed to the parent activity.
 */
package com.peldelia.emp.client.core.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.peldelia.emp.client.core.App;
import com.peldelia.emp.client.core.BaseActivity;
import com.peldelia.emp.client.core.R;
import com.peldelia.emp.client.core.component.exception.AppException;
import com.peldelia.emp.client.uitl.Log4j;

public class BaseGroupActivity extends BaseActivity{
    /**
     * Urls of the open pages, pushed and popped together with the flipper's children so the index
     * arithmetic in back and clearStack matches the views.
     */
    protected  TabStack stack ;
    /**
     * Holds each page's decor view, with the newest page as the last child.
     */
    protected ViewFlipper vf;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_content);
        stack = new TabStack();
        vf = findViewById(R.tab.content);
        Intent intent = getIntent();
        if (intent != null){
            String url = intent.getStringExtra("url");
            String params = intent.getStringExtra("jsonData");
            if (params == null){
                // A missing jsonData extra becomes an empty JSON object, so the first page always
                // gets parsable params.
                params = "{}";
            }
            if (url != null){
                // The url goes through getReallyPage before opening, the same conversion back
                // applies when it looks a page up.
                url = getReallyPage(url);
                switchActivity(url, params, R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    /**
     * 切换到一个新的窗口显示
     * @param url
     * @param json
     * @param in
     * @param out
     */
    public void switchActivity(String url,String json, int in,int out){
        ActivityModel model = ((App) getApplicationContext()).getInstance("utile");
        Intent intent = new Intent();
        if(model!=null){
        	intent.setClassName(getPackageName(),
    				model.getClassName());
            intent.putExtra("jsonData", json);
            intent.putExtra("jsUrl",url);
			intent.putExtra("model",model.getClassName());
            // Marks the fetched model as used once its class name is put on the intent.
            model.setUsed(true);
        }

        // The activity group starts the page keyed by its url, and the page's decor view is then
        // embedded in this tab's flipper.
        Window window = this.getMactivityGroup().startActivity(url, intent);
        View v = window.getDecorView();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
        (LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.FILL_PARENT);
        v.setLayoutParams(param);
        // If an animation resource is missing, the exception is swallowed, the previously set
        // animations stay, and the page is still shown.
        try{
            vf.setInAnimation(AnimationUtils.loadAnimation(this, in));
            vf.setOutAnimation(AnimationUtils.loadAnimation(this, out));
        }catch(Resources.NotFoundException e){
            
        }
        // The view is added before showNext so the flipper moves onto the new last child, then the
        // url is pushed to keep the stack matching.
        vf.addView(v);
        vf.showNext();
        stack.push(url);
    }

    /**
     * 返回一个。当在第goByForm中不让返回的时候，返回到特位置
     * @param url
     * @param json
     */
    public void back(String url,String json){
        // With one page or fewer there is nothing to go back to inside the tab, so the parent
        // activity handles it.
        if (stack.size() > 1){
            vf.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_right_in));
            vf.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_right_out));
            if (url != null){
                if (stack.size() != 0){

                    int  start = stack.getIndexByViewsName(getReallyPage(url));

                    if (start != -1){
                        // clearStack(start - 1) removes the last start views; with 4 pages and the
                        // target at index 2, the views at 2 and 3 are removed.
                        clearStack(start - 1);
                        vf.showNext();
                        doTabBack(json);
                    }else {
                        AppException.raise("tab 页签中不存在" + url);
                    }
                }
            }else {
                // showPrevious runs before the top view is removed, and pop runs last so
                // stack.size() - 1 still points at the top view.
                vf.showPrevious();
                vf.removeViewAt(stack.size() - 1);
                stack.pop();
            }
            
        }else {
            ((BaseActivity)getParent()).pressBackKey();
        }
    }
    
   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (stack.size() > 1){
                back(null,"{}");
            }else {
                // Returning false leaves the back key unhandled when only one page is open.
                flag = false;
            }
            
        }else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    
    /**
     * 清除流中的所有页面
     */
    public void clearStack() {
        vf.removeAllViews();
        stack.clear();
    }
    
    /**
     * 清除流中的前n个页面
     */
    public void clearStack(int index) {
        // Removes the last index + 1 views; with 4 pages and index 1 this is removeViews(2, 2).
        vf.removeViews(stack.size() - (index + 1), index + 1);
        stack.popSome(index);
    }
    
    @Override
    public void goBack(String url, String json,boolean pramsIsObject) {
       back(url, json);
        
    }
    
    public  void doTabBack(String json){
        String first = stack.getFirst();
        
        Log4j.debug(first);

        // The activity group looks up the first page's activity by its url, and that activity
        // receives the json through fireOnBackEvent.
        BaseActivity baseAct = (BaseActivity)getMactivityGroup().getActivity(first);
        Log4j.debug(baseAct.toString());
        Log4j.debug(json);
        baseAct.fireOnBackEvent(json,false);
        
    }
}
