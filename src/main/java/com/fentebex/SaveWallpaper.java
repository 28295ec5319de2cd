/*
 * Adds an image to the device's media store and reports the outcome to native code through
 * saveWallpaperCallback. A non-greeting request inserts the file at the given path. A greeting
 * request matches the name, ignoring case, against three bundled poster drawables and inserts the
 * decoded bitmap. The progress dialog is shown first and hidden before the callback on both the
 * normal and the exception path.
 */
package com.fentebex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

public class SaveWallpaper {
	
	private static boolean hasExternalMedia() {
		    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		}
	
	private native static void saveWallpaperCallback(boolean status);
	public static void saveWallToAlbum(final String filePath, final boolean is_greet) {
			Cocos2dHelper.debug("Wallpaper", "saving "+filePath);
			Cocos2dHelper.showProgressDialog();
			String imgSaved = null;
			try {
				if (!is_greet){
				imgSaved = MediaStore.Images.Media.insertImage( Cocos2dHelper.getContext().getContentResolver(), filePath, "cave", "cave");
			
				} else if (filePath.equalsIgnoreCase("poster01.jpg")){
				        Bitmap b = BitmapFactory.decodeResource(Cocos2dHelper.getContext().getResources(), R.drawable.poster01);
				        imgSaved = MediaStore.Images.Media.insertImage( Cocos2dHelper.getContext().getContentResolver(), b, "cave", "cave");
				}else if (filePath.equalsIgnoreCase("poster02.jpg")){
					Bitmap b = BitmapFactory.decodeResource(Cocos2dHelper.getContext().getResources(), R.drawable.poster02);
				        imgSaved = MediaStore.Images.Media.insertImage( Cocos2dHelper.getContext().getContentResolver(), b, "cave", "cave");
				
				}else if (filePath.equalsIgnoreCase("poster03.jpg")){
					Bitmap b = BitmapFactory.decodeResource(Cocos2dHelper.getContext().getResources(), R.drawable.poster03);
				        imgSaved = MediaStore.Images.Media.insertImage( Cocos2dHelper.getContext().getContentResolver(), b, "cave", "cave");
				}
				// insertImage returns null when it fails, so success is reported only when a URI
				// string came back. For example, is_greet true with "poster04.jpg" matches no
				// branch, leaves imgSaved null and reports false.
				Cocos2dHelper.hideProgressDialog();
				saveWallpaperCallback(imgSaved != null);
			} catch (Exception e) {
				e.printStackTrace();
				Cocos2dHelper.hideProgressDialog();
				saveWallpaperCallback(false);
			}
	}
}
