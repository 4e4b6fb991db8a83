/*
 * Shows a one-screen introduction with no title bar. It fills two text views with the app name
 * from resources plus fixed Chinese text that tells the user how to place the widget, and its
 * close button finishes the activity.
 */
package net.seldeto.widget.battery.maid;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * WallpaperFirstActivity
 */
public class WallpaperFirstActivity extends Activity {
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //タイトル非表示
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.firstlayout);
        
        /**
         * タイトル表示
         */
        TextView tv1 = (TextView) findViewById(R.id.instaleTitleText);
        // The app name comes from the string resources, so only the surrounding fixed text stays
        // the same across locales.
        tv1.setText("-"+ getString(R.string.app_name)+"【汉化：林小雨】");
        
        /**
         * 説明書き
         */
        TextView tv2 = (TextView) findViewById(R.id.instaleText);
        tv2.setText("此程序是个小部件。返回屏幕长按菜单选项，你会看到更多的小部件列表。"
        		+ getString(R.string.app_name) + "- 请选择放置位置。");
        
        /**
         * 閉じるボタン
         */
        Button closeBtn = (Button)findViewById(R.id.firstCloseBtn);
        // Closing only finishes this activity; nothing is started or saved.
        closeBtn.setOnClickListener(new View.OnClickListener(){
        	  public void onClick(View v){
        		  finish();
        	  }
        });
    }
    
    /**
     * 終了
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
