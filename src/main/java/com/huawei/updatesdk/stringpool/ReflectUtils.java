/*
 * Reflection helpers for walking a class's fields. They gather declared fields from the whole
 * superclass chain, and they find the element type of a List field or the value type of a Map
 * field from its generic declaration.
 */
package com.huawei.updatesdk.stringpool;

import apkmanager.stringen.v1.XorStringDecoder;
import com.huawei.updatesdk.log.ErrorLogger;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ReflectUtils {
	private static final String logTag = "";

	/**
	 * Uses type argument 1 for a Map, which is the value type, and 0 for a List. Other field
	 * types, and raw declarations without type arguments, give null.
	 */
	public static Class getElementType(Field field) {
		if (Map.class.isAssignableFrom(field.getType())) {
			return getTypeArgument(field, 1);
		} else if (List.class.isAssignableFrom(field.getType())) {
			return getTypeArgument(field, 0);
		}
		return null;
	}

	private static Class getTypeArgument(Field field, int index) {
		Class result = null;
		Type genericType = field.getGenericType();
		if (genericType instanceof ParameterizedType) {
			Type[] genericTypes = ((ParameterizedType) genericType).getActualTypeArguments();
			if (genericTypes != null && genericTypes.length > index) {
				try {
					if (genericTypes[index] instanceof Class) {
						result = (Class)genericTypes[index];
					} else {
						String className = genericTypes[index].toString();
						int beginIndex = className.indexOf(XorStringDecoder._se_v1("").intern());
						beginIndex = beginIndex < 0 ? 0 : beginIndex;
						int endIndex = className.indexOf(XorStringDecoder._se_v1("").intern());
						endIndex = endIndex < 0 ? className.length() : endIndex;
						className = className.substring(beginIndex, endIndex);
						result = Class.forName(className);
					}
				} catch (ClassNotFoundException e) {
					ErrorLogger.logError(logTag, XorStringDecoder._se_v1("").intern() + e.getMessage());
				}
			}
		}
		return result;
	}

	public static Field[] getAllFields(Class theClass) {
		Field[] superFields = null;
		// Recursion places superclass fields before the class's own and stops at Object, whose
		// superclass is null.
		if (theClass.getSuperclass() != null) {
			superFields = getAllFields(theClass.getSuperclass());
		}

		Field[] fields = theClass.getDeclaredFields();
		if (superFields != null && superFields.length > 0) {
			Field[] tmpFields = new Field[fields.length + superFields.length];
			System.arraycopy(superFields, 0, tmpFields, 0, superFields.length);
			System.arraycopy(fields, 0, tmpFields, superFields.length, fields.length);
			fields = tmpFields;
		}

		List<Field> list = new ArrayList<Field>();
		int count = fields.length;
		for (int i = 0; i < count; ++i) {
			Field field = fields[i];
			// Fields whose names contain the marker string are dropped, and a new array is built
			// only when something was removed.
			if (field.getName().indexOf(XorStringDecoder._se_v1("").intern()) < 0) {
				list.add(field);
			}
		}

		if (list.size() != fields.length) {
			fields = new Field[list.size()];
			list.toArray(fields);
		}

		return fields;
	}
}
