package com.dorrarex.SDK;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation 注解类
 */
@Target({ ElementType.TYPE })
@Retention( RetentionPolicy.RUNTIME )
public @interface VersionInfo {
    /**
     * 版本
     * @return String
     */
    String version() default "0";
}
