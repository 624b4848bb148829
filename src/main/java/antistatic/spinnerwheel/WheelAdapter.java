/*
 * Exposes an item count, a string item for each index and a maximum length.
 */
package antistatic.spinnerwheel;

public interface WheelAdapter
{
	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
