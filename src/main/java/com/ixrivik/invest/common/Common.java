/*
 * Keeps small settings and the signed-in user record in private SharedPreferences, plus stream and
 * bitmap helpers. Every setter writes through an Editor and calls commit, which writes
 * synchronously. Every getter supplies a default, so a missing key yields false, "" or, for the
 * portrait, "0". The user getters rebuild a full User from USER_INFO on each call through getUser.
 * saveUesr fills that file, resetLogin clears only its login flag, and deletUser empties it.
 */
package com.ixrivik.invest.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.ixrivik.invest.model.domain.User;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Static helpers over three preference files: ALERT_INFO holds the alert flag, PERSON_INFO holds
 * the save-password flag, phone number and original password, and PERSISTENT_NAME (file
 * "USER_INFO") holds the stored user record and login flag.
 */
public class Common {
	public static final String PERSISTENT_NAME = "USER_INFO";
	public static final String ALERT_INFO = "ALERT_INFO";
	/**
	 * The file literally called "USER_INFO" is PERSISTENT_NAME. Keep the two distinct, or the user
	 * record and these settings end up in one file.
	 */
	public static final String PERSON_INFO = "PERSON_INFO";

	
	/**
	 * Reads the flag that AlertDialog sets to true. It is false until saveAlert has stored a
	 * value.
	 */
	public static boolean isAlert(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(ALERT_INFO,
				Context.MODE_PRIVATE);
		return sp.getBoolean("alert", false);
	}

	public static void saveAlert(Context mContext, boolean _isSave) {
		SharedPreferences settings = mContext.getSharedPreferences(ALERT_INFO,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("alert", _isSave);
		editor.commit();
	}
	
	/**
	 * Returns the stored id only while login_success is true. After resetLogin the record and its
	 * id stay stored, so getCurrentUserID still returns the id while this returns "".
	 */
	public static String checkLogin(Context mContext) {
		// Returns "" unless a login succeeded since the last start (resetLogin clears the flag).
		return checkLoginIsSuccess(mContext) ? getCurrentUserID(mContext) : "";
	}

	public static boolean isSavePsw(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(PERSON_INFO,
				Context.MODE_PRIVATE);
		return sp.getBoolean("save_word", false);
	}

	public static void savePsw(Context mContext, boolean _isSave) {
		SharedPreferences settings = mContext.getSharedPreferences(PERSON_INFO,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("save_word", _isSave);
		editor.commit();
	}

	/**
	 * The key is spelled "phoneNumer" here and in getPhoneNumber, so both methods must keep the
	 * identical string or the stored number can no longer be found.
	 */
	public static void savePhoneNumber(Context mContext, String phoneNumber) {
		SharedPreferences settings = mContext.getSharedPreferences(PERSON_INFO,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("phoneNumer", phoneNumber);
		editor.commit();
	}

	public static String getPhoneNumber(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences(PERSON_INFO,
				Context.MODE_PRIVATE);
		return settings.getString("phoneNumer", "");
	}

	public static void saveOriginalPsw(Context mContext, String password) {
		SharedPreferences settings = mContext.getSharedPreferences(PERSON_INFO,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("original_word", password);
		editor.commit();
	}

	public static String getOriginalPsw(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences(PERSON_INFO,
				Context.MODE_PRIVATE);
		return settings.getString("original_word", "");
	}

	// 缩放图片
	public static Bitmap zoomImg(Bitmap _bitmap, int width, int height) {
		int nOrgWidth = _bitmap.getWidth();
		int nOrgHeight = _bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Each axis gets its own factor, so the aspect ratio is not kept: a 200x100 bitmap zoomed
		// to 100x100 gets 0.5 across and 1.0 down. The float cast before dividing keeps the
		// fraction, where integer division would give 0.
		float scaleWidth = (float) width / nOrgWidth;
		float scaleHeight = (float) height / nOrgHeight;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(_bitmap, 0, 0, nOrgWidth,
				nOrgHeight, matrix, true);
	}

	/**
	 * user method
	 */
	public static int getPortrait(Context mContext) {
		// With no stored user the default "0" parses to 0. A stored value that is not numeric
		// makes parseInt throw NumberFormatException.
		String portraitID = getUser(mContext).getPortraitID();
		return Integer.parseInt(portraitID);
	}

	public static String getCurrentUserID(Context mContext) {
		return getUser(mContext).getId();
	}

	public static String getCurrentUserName(Context mContext) {
		return getUser(mContext).getName();
	}

	public static boolean isSendMsg(Context mContext,String fromID) {
		// With no stored user the id is "", so only a fromID of "" matches. A null fromID gives
		// false rather than an exception.
		return getCurrentUserID(mContext).equals(fromID);
	}

	
	/** 
     * 根据一个输入流，转换成byte数组 
     * @param inputStream  输入流 
     * @return 返回一个byte数组 
     */  
	public static byte[] readInputStream(InputStream inputStream) throws Exception {  
        byte[] buffer = new byte[1024];  
        int len = 0;  
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
        // read may fill less than the buffer, so only the first len bytes of each pass are
        // written. A return of -1 marks the end of the stream.
        while((len = inputStream.read(buffer)) != -1){  
            outStream.write(buffer, 0, len);  
        }  
        outStream.close();  
        // Closes the stream the caller passed in, so the caller cannot read from it again
        // afterwards.
        inputStream.close();  
        return outStream.toByteArray();  
    }  
	
	/** 
     * 读取一个字符输入流的全部内容，返回一个字符串（不含换行符） 
     * @param is  字符输入流 
     * @return  返回流的内容，注意：以字符串的形式返回 
     */  
	public static String Stream2String(InputStreamReader is) {  
        BufferedReader reader = new BufferedReader(is);  
        StringBuilder sb = new StringBuilder();  
        String line = null;  
        try {  
            while ((line = reader.readLine()) != null) {  
                sb.append(line);  
            }  
        } catch (IOException e) {  
            // The catch only prints the trace, so an IOException partway through still returns the
            // lines read up to that point.
            e.printStackTrace();  
        } finally {  
            try {  
                reader.close();  
                is.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
        return sb.toString();  
    }  
    
	/**
	 * Writes all seven user fields and the login flag in one commit. getUser reads back these same
	 * keys, so a field added here needs a matching read there.
	 */
	public static void saveUesr(Context mContext, User _User, boolean isSuccess) {
		SharedPreferences settings = mContext.getSharedPreferences(PERSISTENT_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("id", _User.getId());
		editor.putString("mobile", _User.getMobile());
		editor.putString("name", _User.getName());
		editor.putString("password", _User.getPassword());
		editor.putString("portraitID", _User.getPortraitID());
		editor.putString("sex", _User.getSex());
		editor.putString("creatDate", _User.getCreatDate());
		
		editor.putBoolean("login_success", isSuccess);
		editor.commit();
	}

	/**
	 * Clears every key in USER_INFO, including login_success, so getUser then returns defaults.
	 * ALERT_INFO and PERSON_INFO are left untouched.
	 */
	public static void deletUser(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences(
				PERSISTENT_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit().clear();
		editor.commit();
	}
	
	public static boolean checkLoginIsSuccess(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(PERSISTENT_NAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean("login_success", false);
	}

	/**
	 * Builds a fresh User on every call. Missing keys fall back to "", except portraitID, whose
	 * default "0" lets getPortrait parse it.
	 */
	public static User getUser(Context mContext) {
		User mUser = new User();
		SharedPreferences settings = mContext.getSharedPreferences(
				PERSISTENT_NAME, Context.MODE_PRIVATE);
		mUser.setId(settings.getString("id", ""));
		mUser.setMobile(settings.getString("mobile", ""));
		mUser.setName(settings.getString("name", ""));
		mUser.setPassword(settings.getString("password", ""));
		mUser.setPortraitID(settings.getString("portraitID", "0"));
		mUser.setSex(settings.getString("sex", ""));
		mUser.setCreatDate(settings.getString("creatDate", ""));
		return mUser;
	}

	/**
	 * Unlike deletUser, this keeps the stored record and only sets the flag to false, so getUser
	 * still returns the saved values.
	 */
	public static void resetLogin(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences(
				PERSISTENT_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("login_success", false);
		editor.commit();
	}

}
