/*
 * Defines AppGlobals, which inherits everything from EmissionStandardTable and adds no members.
 */
package com.calmevio.targapolice;

public class AppGlobals extends EmissionStandardTable {
}
