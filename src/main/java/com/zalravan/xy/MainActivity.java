/*
 * Acts as the launch screen. onCreate posts a notification, opens a welcome dialog and shows a
 * splash image decoded from an asset. The splash fades in over five seconds, after which the
 * activity opens MainMenuActivity and finishes. Before the fade starts, onCreate also unpacks two
 * zipped assets into the app's internal and external data folders through writeEntry. The welcome
 * field is shared: dialog() sets it and onDestroy dismisses it, so dialog() has to run before the
 * activity can be destroyed.
 */
package com.zalravan.xy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.game.myheart.MainMenuActivity;
import com.game.myheart.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MainActivity extends Activity {
	private AlertDialog welcome;

	// 读取经过异或处理的启动图片并解码
	public Bitmap loadSplashImage(){
	    AssetManager assetManager = this.getResources().getAssets();
	    String key="test";
	    // The buffer has the asset's expected size, which is checked below.
	    byte[] data= new byte[87395]; 
	    InputStream inputStream = null;
	    try { 
	        inputStream = assetManager.open("image.dat"); 
	        int infile = inputStream.available();
	        // A size other than the expected one asks the activity to finish. finish() does not
	        // return from this method, so the read and decode below still run.
	        if(infile != 87395){
	        	this.finish();
	        }
	        int nextByte = inputStream.read();
	        int index = 0;
	        while (nextByte!=-1) {  
	              // The (byte) cast keeps only the low eight bits of the XOR, so each byte is
	              // XORed with the low byte of the key's hashCode. Applying the same XOR again
	              // restores the stored byte.
	              data[index] = (byte) (nextByte ^ key.hashCode());  
	              index++;
	              nextByte = inputStream.read(); 
	              
	        }  
	    } catch (IOException e) { 
	              e.printStackTrace();
	    } finally{                        
	              try {
	                    inputStream.close();
	              } catch (IOException e) {
	                    e.printStackTrace();
	              }
	    }
	    // decodeByteArray returns null when the bytes do not form an image.
	    return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	protected void dialog() {
		// The positive button opens the forum page in a browser through ACTION_VIEW, and the
		// negative button only dismisses. The built dialog is kept in welcome so onDestroy can
		// close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("本游戏由【乐玩屋】分享\n更多精彩尽在  bbs.forum.example").setTitle("欢迎您");
		builder.setPositiveButton("访问论坛",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://bbs.forum.example"));
						startActivity(intent);

					}

				});
		builder.setNegativeButton("跳过",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		welcome = builder.create();
		welcome.show();

	}
	
	protected void showNotification() {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.arrow;
		CharSequence tickerText = "魔物狩猎者";
		long when = System.currentTimeMillis();

		Context context = getApplicationContext();
		CharSequence contentTitle = "魔物狩猎者中文版发码啦";
		CharSequence contentText = "星海出品-点击此处免费获取";
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("http://promo.example/m/hhtg.html"));
		// The PendingIntent lets a tap on the notification open the page even after this activity
		// has finished.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		Notification notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(tickerText)
				.setWhen(when).setContentTitle(contentTitle).setContentText(contentText)
				.setContentIntent(contentIntent).build();

		// With the fixed id 1, a later call replaces this notification instead of adding a second
		// one.
		mNotificationManager.notify(1, notification);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		   showNotification();
		   
		   dialog();
		   
		   super.onCreate(savedInstanceState);
		   RelativeLayout layout = new RelativeLayout(this);
		   layout.setBackgroundColor(Color.WHITE);
		
			 ImageView image = new ImageView(this);
			 
			 image.setImageBitmap(loadSplashImage());
			 RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			 lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			 image.setLayoutParams(lp);
			 layout.addView(image);
		setContentView(layout);
		    // 设置动画为渐变动画   
	        AlphaAnimation anim = new AlphaAnimation((float) 0.1,   
	            (float) 1.0);   
	        // The fade from 10% to full opacity over 5000 ms sets how long the splash stays.
	        // Finishing in onAnimationEnd keeps Back from returning to the splash.
	        anim.setDuration(5000);
	        image.setAnimation(anim);
	        anim.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation animation) {
						 Intent intent = new Intent();   
				       intent.setClass(MainActivity.this, MainMenuActivity.class);   
						 MainActivity.this.startActivity(intent);
						 MainActivity.this.finish();                                                
					}
					public void onAnimationRepeat(Animation animation) {}
					public void onAnimationStart(Animation animation) {}
		   });
	        // Both unpack steps run synchronously on the UI thread inside onCreate, so the splash
	        // only starts drawing once they return.
	        unzipAssetsToInternal(); unzipAssetsToSdcard();
	}
	
	@Override
	protected void onDestroy() {
		// The welcome dialog goes with the splash, even when it is still open.
		welcome.dismiss();
		super.onDestroy();
	}

	// Writes the current zip entry to outFile, making its folder first. A partly written file would
	// count as present on every later launch, so a failed write removes it.
	private void writeEntry(ZipInputStream zipin, File outFile, byte[] buffer) throws IOException {
		outFile.getParentFile().mkdirs();
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outFile),
				2048);
		int size = 0;
		try {
			// Reading from zipin stops at the end of the current entry, not the end of the
			// archive, so only this entry's bytes are copied.
			while ((size = zipin.read(buffer, 0, buffer.length)) != -1) {
				bos.write(buffer, 0, size);
			}
			bos.flush();
		} catch (IOException e) {
			outFile.delete();
			throw e;
		} finally {
			// Closing in finally releases the file handle whether the copy succeeds or fails.
			bos.close();
		}
	}

	// 将assets中的压缩数据解压到应用内部数据目录
	private void unzipAssetsToInternal() {
		 String packagename = this.getPackageName();
   		AssetManager asset = this.getAssets();
    	// Builds /data/data/<package>/. Each entry name is appended to it, so an entry named
    	// files/a.dat lands in /data/data/<package>/files/a.dat.
    	String path = "/data";
		path +="/";
		path +="data";
		path +="/";
		path +=packagename;
		path +="/";

		ZipInputStream zipin = null;
		try {
			zipin = new ZipInputStream(asset.open("bin/Data/intdata"));

			ZipEntry ze = null;
			byte[] buffer = new byte[2048];
			while ((ze = zipin.getNextEntry()) != null) {
				File outFile = new File(path + ze.getName());
				// Existing files and folders are skipped. Anything already unpacked is therefore
				// never overwritten, even when the asset changes.
				if (!outFile.exists()) {
					 // A directory entry only creates its folder, and continue moves on without
					 // reading entry data.
					 if (ze.isDirectory()) {
			            	if(!outFile.exists())outFile.mkdirs();
			            	continue;
			                }
					writeEntry(zipin, outFile, buffer);
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing asset, stops unpacking at that entry; entries
			// already written stay.
			e.printStackTrace();
		} finally {
			try {
				// zipin is still null when asset.open itself fails, hence the check.
				if (zipin != null) zipin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	// 将assets中的压缩数据解压到sdcard上的应用数据目录
	private void unzipAssetsToSdcard() {
		 String packagename = this.getPackageName();
    	AssetManager asset = this.getAssets();
    	// Builds /sdcard/Android/data/<package>/. When that location cannot be written,
    	// FileOutputStream throws and unpacking stops at the first file.
    	String path = "/sdcard";
		path +="/";
		path +="Android";
		path +="/";
		path +="data";
		path +="/";
		path +=packagename;
		path +="/";

		ZipInputStream zipin = null;
		try {
			// This archive is read from the assets root, unlike intdata under bin/Data.
			zipin = new ZipInputStream(asset.open("exdata"));

			ZipEntry ze = null;
			byte[] buffer = new byte[2048];
			while ((ze = zipin.getNextEntry()) != null) {
				File outFile = new File(path + ze.getName());
				// Follows the same skip-if-present rule as unzipAssetsToInternal.
				if (!outFile.exists()) {
					if (ze.isDirectory()) 
					{
			            	if(!outFile.exists())outFile.mkdirs();
			               continue;
			          }
					writeEntry(zipin, outFile, buffer);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (zipin != null) zipin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	

}
