/*
 * Stand-in for com.lidroid.xutils.ViewUtils of the outside xUtils library (not served by any registry):
 * sets every @ViewInject field of an object (its class and superclasses, up to the android/java
 * classes) to the view found by that id, in an activity or under a root view.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(final Activity activity) {
        injectFields(activity, new Finder() {
            @Override
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
    }

    public static void inject(Object handler, final View root) {
        injectFields(handler, new Finder() {
            @Override
            public View find(int id) {
                return root.findViewById(id);
            }
        });
    }

    private interface Finder {
        View find(int id);
    }

    private static void injectFields(Object handler, Finder finder) {
        for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = finder.find(inject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new RuntimeException("cannot inject " + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }
}
