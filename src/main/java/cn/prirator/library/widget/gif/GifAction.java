/*
 * Declares one callback taking a parse status flag and a frame index.
 */
package cn.prirator.library.widget.gif;

public interface GifAction {
	public void parseOk(boolean parseStatus, int frameIndex);
}
