package com.calletro.util.ui;

/**
 * Base of the handlers a screen's configuration gives it for its menu.
 */
public abstract class MenuHandler {
}
