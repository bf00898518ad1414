// Replacement for afinal's ViewInject, written from the app's callers: marks an activity field that
// FinalActivity.setContentView fills with findViewById(id); a non-empty click names the activity's
// public method taking a View that the view's clicks call.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	String click() default "";
}
