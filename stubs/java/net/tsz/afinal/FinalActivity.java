// Replacement for afinal's FinalActivity, written from the app's callers: setContentView(int) fills
// every field marked @ViewInject (in this class and its superclasses) by findViewById, and wires a
// non-empty click to the activity's public method of that name taking a View.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	private void injectViews() {
		for (Class<?> c = getClass(); c != null && c != FinalActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("cannot set " + field, e);
				}
				if (view != null && inject.click().length() > 0) {
					view.setOnClickListener(clickCalling(inject.click()));
				}
			}
		}
	}

	private View.OnClickListener clickCalling(String name) {
		final Method method;
		try {
			method = getClass().getMethod(name, View.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(getClass().getName() + " has no public " + name + "(View)", e);
		}
		return v -> {
			try {
				method.invoke(FinalActivity.this, v);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new IllegalStateException(cause);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		};
	}
}
