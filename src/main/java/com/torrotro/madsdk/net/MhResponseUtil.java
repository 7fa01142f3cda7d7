/*
 * Turns a response string into a BaseData subclass by using reflection on its class name.
 */
package com.torrotro.madsdk.net;

import com.torrotro.madsdk.model.BaseData;

import java.lang.reflect.Method;

/**
 * @Description: 响应解析工具类
 * 
 */
public class MhResponseUtil {

	/**
	 * <p>
	 * 解析json
	 * </p>
	 * 
	 * @param response
	 *            json响应字符串
	 * @param className
	 *            解析实体类
	 */
	public static BaseData parseResponse(String response, String className, String dataKey) {
		// The class must have a public no-argument constructor and a public create(String, String)
		// method. Any failure, or a null returned by create, results in null.
		BaseData data = null;
		try {
			Class<?> clazz = Class.forName(className);
			Object object = clazz.newInstance();
			Method method = clazz.getMethod("create", String.class, String.class);
			data = (BaseData) method.invoke(object, new String(response), dataKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
