/*
 * Runtime-retained normal-scope annotation for classes; beans carrying it are served by MyContext.
 */
package test;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.enterprise.context.NormalScope;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
@NormalScope
public @interface MyScoped {
}
