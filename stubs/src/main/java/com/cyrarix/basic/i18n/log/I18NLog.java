/*
 * Stand-in for the absent host framework: collects the messages of a long-running action (not
 * shown).
 */
package com.cyrarix.basic.i18n.log;

public class I18NLog {
}
