/*
 * Builds a bean of the given class from a JSON object by reflection, using its no-argument
 * constructor. Only the class's own declared fields whose names appear as keys are set, and the
 * others keep their defaults. List fields recurse into each array element with the list's element
 * type.
 */
package net.ixrivik.framework.jsonadapter;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按字段名把JSON对象填入bean: 字符串字段取同名键的值, List字段按其泛型元素类型逐个填充.
 */
public class HttpJsonAdapter {
	private static HttpJsonAdapter instance;

	public static HttpJsonAdapter getInstance() {
		if (instance == null)
			instance = new HttpJsonAdapter();
		return instance;
	}

	public Object get(String json, Class<?> cls) throws Exception {
		return get(new JSONObject(json), cls);
	}

	private Object get(JSONObject json, Class<?> cls) throws Exception {
		Object bean = cls.newInstance();
		for (Field field : cls.getDeclaredFields()) {
			if (!json.has(field.getName()))
				continue;
			field.setAccessible(true);
			if (List.class.isAssignableFrom(field.getType())) {
				Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
				JSONArray array = json.getJSONArray(field.getName());
				List<Object> list = new ArrayList<Object>();
				for (int i = 0; i < array.length(); i++) {
					list.add(get(array.getJSONObject(i), itemType));
				}
				field.set(bean, list);
			} else {
				// getString also turns numbers and booleans into text, so 5 becomes "5", and a
				// field of any type other than String makes set throw.
				field.set(bean, json.getString(field.getName()));
			}
		}
		return bean;
	}
}
