package com.talrirex.minenavi.mapdal;

import java.lang.annotation.Documented;

/**
 * 内部使用注解
 *
 */
@Documented
public @interface Internal {}
