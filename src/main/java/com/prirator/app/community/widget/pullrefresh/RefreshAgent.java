/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.prirator.app.community.widget.pullrefresh;

public class RefreshAgent {
}
