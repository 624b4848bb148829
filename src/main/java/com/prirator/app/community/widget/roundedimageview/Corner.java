/*
 * Member-less annotation, discarded after compiling because of SOURCE retention.
 */
package com.prirator.app.community.widget.roundedimageview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Corner {
}
