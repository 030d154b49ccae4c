/*
 * Part of the ActiveAndroid stand-in (see com/activeandroid/ActiveAndroid.java): the base class
 * of the app's Application; the app opens the database itself with ActiveAndroid.initialize.
 */
package com.activeandroid.app;

public class Application extends android.app.Application {
}
