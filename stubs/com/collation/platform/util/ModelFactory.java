/*
 * Stand-in for the discovery server's model factory. Each model object is a proxy that keeps its
 * attributes in a map: setX stores, getX and isX answer or throw AttributeNotSetException, hasX
 * tells whether X is set, and toString prints the type and attributes.
 */
package com.collation.platform.util;

import com.collation.platform.model.AttributeNotSetException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.TreeMap;

public class ModelFactory {
	/** Objects printed in full by the toString call under way, each at most once. */
	private static final Map<Object, Object> printed = new IdentityHashMap<Object, Object>();

	private static int depth = 0;

	public static <T> T newInstance(final Class<T> type) {
		final Map<String, Object> attributes = new TreeMap<String, Object>();
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						String name = method.getName();
						if (method.getDeclaringClass() == Object.class) {
							if (name.equals("equals")) {
								return proxy == args[0];
							}
							return name.equals("hashCode") ? System.identityHashCode(proxy) : print(proxy, type, attributes);
						}
						if (name.startsWith("set")) {
							attributes.put(name.substring(3), args[0]);
							return null;
						}
						if (name.startsWith("has")) {
							return attributes.containsKey(name.substring(3));
						}
						String attribute = name.substring(name.startsWith("is") ? 2 : 3);
						if (!attributes.containsKey(attribute)) {
							throw new AttributeNotSetException(attribute);
						}
						return attributes.get(attribute);
					}
				}));
	}

	/**
	 * A model object is printed in full the first time one toString call meets it, and by type and
	 * name after that, so that parent links do not loop.
	 */
	private static String print(Object proxy, Class<?> type, Map<String, Object> attributes) {
		String shortName = type.getSimpleName() + " "
				+ attributes.get(attributes.containsKey("Name") ? "Name" : "DeviceID");
		if (printed.containsKey(proxy)) {
			return shortName;
		}
		printed.put(proxy, proxy);
		depth++;
		try {
			StringBuilder text = new StringBuilder(type.getSimpleName()).append(" {");
			for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
				Object value = attribute.getValue();
				text.append('\n').append("\t".repeat(depth)).append(attribute.getKey()).append(" = ")
						.append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
			}
			return text.append(" }").toString();
		} finally {
			if (--depth == 0) {
				printed.clear();
			}
		}
	}
}
