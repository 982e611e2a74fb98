// Stand-in for WiEngine's TargetSelector (the engine cannot be had here): a method of a target found by name, called by reflection.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
    private final Object target;
    private final Object[] args;
    private final Method method;

    public TargetSelector(Object target, String selector, Object[] args) {
        this.target = target;
        this.args = args;
        method = find(target.getClass(), selector);
        method.setAccessible(true);
    }

    private Method find(Class<?> type, String selector) {
        int paren = selector.indexOf('(');
        String name = paren < 0 ? selector : selector.substring(0, paren).trim();
        Class<?>[] params = null;
        if (paren >= 0) {
            String list = selector.substring(paren + 1, selector.lastIndexOf(')')).trim();
            String[] names = list.isEmpty() ? new String[0] : list.split(",");
            params = new Class<?>[names.length];
            for (int i = 0; i < names.length; i++) {
                params[i] = typeOf(names[i].trim());
            }
        }
        int count = args == null ? 0 : args.length;
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && (params == null ? m.getParameterCount() == count
                        : java.util.Arrays.equals(m.getParameterTypes(), params))) {
                    return m;
                }
            }
        }
        throw new IllegalArgumentException("No method " + selector + " in " + type.getName());
    }

    private static Class<?> typeOf(String name) {
        switch (name) {
        case "float":
            return float.class;
        case "int":
            return int.class;
        case "boolean":
            return boolean.class;
        default:
            try {
                return Class.forName(name.contains(".") ? name : "java.lang." + name);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public void invoke() {
        call(args);
    }

    public void invoke(float dt) {
        if (args != null && args.length > 0 && method.getParameterTypes()[0] == float.class) {
            Object[] a = args.clone();
            a[0] = dt;
            call(a);
        } else {
            call(args);
        }
    }

    private void call(Object[] a) {
        try {
            method.invoke(target, a);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
