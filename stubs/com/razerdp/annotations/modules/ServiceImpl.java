// Stand-in for the service-module annotation library (com.razerdp annotations): marks a service implementation;
// its annotation processor wrote the registries under com.calteria, com.obvara, com.quadalix, com.welnofen, com.services.
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
