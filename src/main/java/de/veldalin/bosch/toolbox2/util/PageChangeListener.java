/*
 * Callback contract that receives the index of the newly selected page.
 */
package de.veldalin.bosch.toolbox2.util;

public interface PageChangeListener
{

	void onPageSelected(int currentPage);
}
