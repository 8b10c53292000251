/*
 * Saves and reads key-value data in private SharedPreferences files through a held Context. The
 * fixed-purpose methods each write one file with fixed keys. The generic pair writes a map of
 * typed values into a named file and reads a whole file back as a map. Every save commits
 * synchronously and returns whether the write succeeded.
 */
package com.lanmelio.jyt_parent.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ShareService {

	private Context context;

	public ShareService(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 用户登录信息的保存
	 * @param name
	 * 			  用户名
	 * @param password
	 * 				    用户密码
	 * @return
	 */
	public boolean saveLoginMsg(String name,String password){
		// Writes the file "login" under the keys "username" and "password".
		SharedPreferences preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("username", name);
		editor.putString("password", password);
		// commit writes synchronously and returns false if the write failed, and that becomes this
		// method's result.
		return editor.commit();
	}

	/**
	 * 保存选择班级
	 * @param  classid
	 *     				      当前班级
	 * @return
	 */
	public boolean saveClzssMsg(String classid){
		// Uses the file "clzss" and the key "clzssid"; a later save replaces the earlier value.
		SharedPreferences preferences = context.getSharedPreferences("clzss", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("clzssid", classid);
		return editor.commit();
	}
	/**
	 * 全局搜索保存的查询条件
	 * @param  condition
	 *     				      查询条件
	 * @return
	 */
	public boolean saveSelectMsg(String condition){
		// Uses the file "select" and the key "condition"; each save overwrites the previous
		// condition.
		SharedPreferences preferences = context.getSharedPreferences("select", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("condition", condition);
		return editor.commit();
	}

    /**
     * 以键值对的形式 存储到SharedPreference中
     * <p/>
     * 也可以用序列化的方法存储类对象到SharedPreference
     *
     * @param fileName
     *            文件名（到时候想要换存储的文件时，只要修改该文件名即可）
     * @param map
     *            存储的内容
     * @return true 保存成功 false 保存失败
     */
    public boolean saveSharePreference(String fileName,Map<String, Object> map){
        SharedPreferences preferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        Set<Entry<String, Object>> set = map.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = set.iterator();
        while(iterator.hasNext()){
            Map.Entry<String, Object> mapentry = iterator.next();
            String key = mapentry.getKey();
            Object object = mapentry.getValue();
            // Only Boolean, Integer, Float, Long and String values are stored. Any other value,
            // such as a Double or null, is skipped without error, and the method can still return
            // true.
            if(object instanceof Boolean){
                editor.putBoolean(key, (Boolean) object);
            }else if(object instanceof Integer){
                editor.putInt(key, (Integer) object);
            }else if(object instanceof Float){
                editor.putFloat(key, (Float) object);
            }else if(object instanceof Long){
                editor.putLong(key, (Long) object);
            }else if(object instanceof String){
                editor.putString(key, (String) object);
            }

        }
        // Keys in the file that are not in the map are left untouched, because the editor is not
        // cleared first.
        return editor.commit();
    }

    /**
     * 从SharedPreference中取出保存内容
     * @param fileName
     *          文件名
     * @return 一个Map集合
     */

    public Map<String,?> getSharePreference(String fileName){
        SharedPreferences preferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);

        // Returns every entry of the file with its stored type; a file that was never written
        // gives an empty map.
        return preferences.getAll();
    }

}
