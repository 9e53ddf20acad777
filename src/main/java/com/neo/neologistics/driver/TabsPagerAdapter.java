/*
 * Declares an empty class with no members and no behaviour.
 */
package com.neo.neologistics.driver;

public class TabsPagerAdapter {
}
