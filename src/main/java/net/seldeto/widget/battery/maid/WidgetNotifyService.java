/*
 * One-shot service. On creation it posts a notification whose tap opens the URI from the manuUrl
 * string resource, then stops itself. Widget.onEnabled starts it when the first widget is placed.
 */
package net.seldeto.widget.battery.maid;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

public class WidgetNotifyService extends Service {
	
	/**
	 * Custom Logger
	 */
	private final String className = getClass().getSimpleName().toString();
	private String msg = "";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		msg = "onCreate";
		LogUtil.logD(className, msg);
    	
    	NotificationManager nManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

    	// An ACTION_VIEW intent on the parsed URI lets the system pick an app able to show it.
    	Uri uri = Uri.parse(getString(R.string.manuUrl));
    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	PendingIntent pendingIntent = PendingIntent.getActivity(
    			getApplicationContext(),
    			0, 
    			intent, 
    			0
    	);
    	//Notification
    	Notification notification = new Notification(
    				R.drawable.icon, //アイコン
    				"感谢您使用小部件", //狀態欄中的文本
    				System.currentTimeMillis() //系統時間
    			);
    	
    	// Plain assignment leaves FLAG_AUTO_CANCEL as the only flag, so tapping the notification
    	// dismisses it.
    	notification.flags = Notification.FLAG_AUTO_CANCEL; // クリックすると通知が消える
    	notification.setLatestEventInfo(
    			getApplicationContext(),
    			getText(R.string.app_name),
    			"如何使用请参阅我们的官方主页",
    			pendingIntent
    	);
    	
    	// The app_name resource id doubles as the notification id, so posting again replaces the
    	// earlier notification rather than adding a second one.
    	nManager.notify(R.string.app_name, notification);
    	
    	// Stop this service
    	stopSelf();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		msg = "onDestroy";
		LogUtil.logD(className, msg);
	}
	
	@Override
	public void onStart(Intent intent, int startId){
		super.onStart(intent, startId);
	}
	
}
