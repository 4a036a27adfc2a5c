/*
 * Mutable int holder that SeekBarListener updates as its bar moves.
 */
package app.projectui;

public final class SeekValue
{
	public int value;

	public SeekValue(int value)
	{
		this.value = value;
	}
}
