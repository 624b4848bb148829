/*
 * Parses a GIF byte array on its own thread, drawing each image block onto one full-size ARGB
 * canvas and copying that canvas into a bitmap per frame. Graphic control settings are read before
 * each image, and disposal, transparency and delay are reset after it. Frames are appended to a
 * list and linked through nextFrame; the UI thread also reads that list, so every access locks it.
 * free() sets a volatile cancel flag that ends the decode loop and stops callbacks, then recycles
 * the bitmaps already produced.
 */
package cn.prirator.library.widget.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF 解码线程：把 GIF 数据逐帧解成 {@link GifFrame}（整幅画面），通过 {@link GifAction} 报告进度：
 * 每解出一帧回调 parseOk(true, 帧序号，从 1 起)，全部解完回调 parseOk(true, -1)，出错回调 parseOk(false, -1)。
 * 回调在解码线程中发生
 */
public class GifDecoder extends Thread {

	/** 帧延时缺省或过小时按 100ms 处理，与浏览器一致 */
	private static final int DEFAULT_DELAY = 100;
	/**
	 * A delay below this, after conversion to milliseconds, is replaced by DEFAULT_DELAY.
	 */
	private static final int MIN_DELAY = 20;
	/**
	 * Upper bound for LZW table codes and for the expansion stack.
	 */
	private static final int MAX_STACK_SIZE = 4096;

	private final byte[] mData;
	/**
	 * Cleared by free() to stop callbacks; readers copy it into a local first, so a clear in
	 * between cannot lead to a call on null.
	 */
	private GifAction mAction;
	/**
	 * Read cursor into mData, advanced by every read helper.
	 */
	private int mPos;

	private int mWidth;
	private int mHeight;
	private int[] mGlobalColorTable;

	// 当前图形控制扩展
	private int mDispose;
	private boolean mTransparency;
	private int mTransIndex;
	private int mDelay;

	private final List<GifFrame> mFrames = new ArrayList<GifFrame>();
	/**
	 * Volatile because free() sets it from another thread while the decode loop polls it.
	 */
	private volatile boolean mCanceled;

	public GifDecoder(byte[] data, GifAction action) {
		mData = data;
		mAction = action;
	}

	@Override
	public void run() {
		boolean ok;
		try {
			ok = decode();
		} catch (RuntimeException e) {
			ok = false;
		}
		GifAction action = mAction;
		// The final report is skipped after free(), so a released owner hears nothing more.
		if (action != null && !mCanceled) {
			action.parseOk(ok, -1);
		}
	}

	/**
	 * 停止解码并不再回调，已解出的帧图片会被回收
	 */
	public void free() {
		// The flag is set before taking the lock, and addFrame checks it under the same lock, so a
		// late frame is either added before this loop recycles it or recycled by addFrame itself.
		mCanceled = true;
		mAction = null;
		synchronized (mFrames) {
			for (GifFrame frame : mFrames) {
				if (frame.image != null && !frame.image.isRecycled()) {
					frame.image.recycle();
				}
				frame.image = null;
			}
			mFrames.clear();
		}
	}

	public int getFrameCount() {
		synchronized (mFrames) {
			return mFrames.size();
		}
	}

	/**
	 * 第一帧，各帧由 {@link GifFrame#nextFrame} 依次相连
	 */
	public GifFrame getFirstFrame() {
		synchronized (mFrames) {
			return mFrames.isEmpty() ? null : mFrames.get(0);
		}
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	private boolean decode() {
		// 13 bytes cover the 6-byte signature and the 7-byte logical screen descriptor read next.
		if (mData == null || mData.length < 13) {
			return false;
		}
		String id = new String(mData, 0, 6);
		if (!id.startsWith("GIF")) {
			return false;
		}
		mPos = 6;
		mWidth = readShort();
		mHeight = readShort();
		int packed = read();
		read(); // 背景色序号（背景按透明处理）
		read(); // 像素宽高比
		// Bit 0x80 flags a global color table of 2 << (low three bits) entries: low bits 7 give
		// 256 colors.
		if ((packed & 0x80) != 0) {
			mGlobalColorTable = readColorTable(2 << (packed & 7));
		}
		if (mWidth <= 0 || mHeight <= 0) {
			return false;
		}

		// The composite canvas starts all zero, which is fully transparent, and persists across
		// frames; saved holds a copy for frames whose disposal restores the earlier image.
		int[] canvas = new int[mWidth * mHeight];
		int[] saved = null;
		int lastDispose = 0;
		int lastX = 0, lastY = 0, lastW = 0, lastH = 0;

		while (!mCanceled) {
			int code = read();
			if (code == 0x2C) { // 图像
				int ix = readShort();
				int iy = readShort();
				int iw = readShort();
				int ih = readShort();
				int imgPacked = read();
				boolean interlace = (imgPacked & 0x40) != 0;
				int[] colorTable = (imgPacked & 0x80) != 0
						? readColorTable(2 << (imgPacked & 7)) : mGlobalColorTable;
				// An image with neither a local nor a global color table cannot be colored, so the
				// whole decode reports failure.
				if (colorTable == null) {
					return false;
				}
				int minCodeSize = read();
				byte[] indices = new byte[iw * ih];
				// count can be less than iw*ih when the data is short; drawImage stops at count
				// and leaves the rest of the canvas as it was.
				int count = decodeLzw(minCodeSize, readSubBlocks(), indices);

				// 处理上一帧的处置方式
				if (lastDispose == 2) {
					clearRect(canvas, lastX, lastY, lastW, lastH);
				} else if (lastDispose == 3 && saved != null) {
					System.arraycopy(saved, 0, canvas, 0, canvas.length);
				}
				// The snapshot is taken before drawing, so that when the next frame arrives it can
				// restore the canvas as it was before this one.
				if (mDispose == 3) {
					saved = canvas.clone();
				}

				drawImage(canvas, indices, count, colorTable, ix, iy, iw, ih, interlace);
				// Each frame is a full copy of the canvas, so any frame can be shown on its own.
				addFrame(Bitmap.createBitmap(canvas, mWidth, mHeight, Bitmap.Config.ARGB_8888));

				lastDispose = mDispose;
				lastX = ix;
				lastY = iy;
				lastW = iw;
				lastH = ih;
				// Reset so an image without its own graphic control block gets no disposal, no
				// transparency and the default delay.
				mDispose = 0;
				mTransparency = false;
				mDelay = 0;
			} else if (code == 0x21) { // 扩展
				int label = read();
				if (label == 0xF9) {
					readGraphicControl();
				} else {
					readSubBlocks();
				}
			} else if (code == 0x3B || code < 0) { // 结束或数据截断
				break;
			} else {
				// 未知的块，视为数据损坏
				break;
			}
		}
		// Success needs at least one frame and no cancel.
		return !mCanceled && getFrameCount() > 0;
	}

	private void addFrame(Bitmap image) {
		// GIF delays are in hundredths of a second: 5 becomes 50 ms, while 1 becomes 10 ms, which
		// is below MIN_DELAY and turns into 100 ms.
		int delay = mDelay * 10;
		if (delay < MIN_DELAY) {
			delay = DEFAULT_DELAY;
		}
		GifFrame frame = new GifFrame(image, delay);
		int index;
		synchronized (mFrames) {
			// Checked under the lock, so a frame finished after free() is recycled instead of
			// being added to the cleared list.
			if (mCanceled) {
				image.recycle();
				return;
			}
			if (!mFrames.isEmpty()) {
				mFrames.get(mFrames.size() - 1).nextFrame = frame;
			}
			mFrames.add(frame);
			// The one-based frame number is taken inside the lock and reported outside it, so the
			// callback never runs while the lock is held.
			index = mFrames.size();
		}
		GifAction action = mAction;
		if (action != null) {
			action.parseOk(true, index);
		}
	}

	private void readGraphicControl() {
		int size = read();
		int packed = read();
		// Disposal comes from bits 2 to 4 of the packed byte, and the transparency flag from bit
		// 0.
		mDispose = (packed >> 2) & 7;
		mTransparency = (packed & 1) != 0;
		mDelay = readShort();
		mTransIndex = read();
		// Skips any block bytes past the four fields read, then readSubBlocks consumes the
		// terminator.
		mPos += Math.max(0, size - 4);
		readSubBlocks(); // 块结束符
	}

	private int[] readColorTable(int ncolors) {
		int[] table = new int[ncolors];
		for (int i = 0; i < ncolors; i++) {
			int r = read() & 0xFF;
			int g = read() & 0xFF;
			int b = read() & 0xFF;
			// Entries are always opaque; transparency comes from skipping the transparent index
			// when drawing, not from the table.
			table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
		}
		return table;
	}

	/**
	 * 读出连续的数据子块直到长度为 0 的结束块，拼成一段
	 */
	private byte[] readSubBlocks() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Also stops at the end of the data, and a sub-block claiming more bytes than remain is
		// cut to what is left.
		while (mPos < mData.length) {
			int size = mData[mPos++] & 0xFF;
			if (size == 0) {
				break;
			}
			int n = Math.min(size, mData.length - mPos);
			out.write(mData, mPos, n);
			mPos += n;
		}
		return out.toByteArray();
	}

	/**
	 * LZW 解码，返回解出的像素个数（数据不完整时可能少于 pixels.length）
	 */
	static int decodeLzw(int minCodeSize, byte[] data, byte[] pixels) {
		// Sizes outside 1 to 11 yield no pixels; at 11 the first code width is 12 bits, the widest
		// the 4096-entry table allows.
		if (minCodeSize < 1 || minCodeSize > 11) {
			return 0;
		}
		short[] prefix = new short[MAX_STACK_SIZE];
		byte[] suffix = new byte[MAX_STACK_SIZE];
		byte[] stack = new byte[MAX_STACK_SIZE + 1];

		// Example with minCodeSize 2: clear is 4, end of information is 5, the first free table
		// slot is 6, and codes start 3 bits wide with mask 7.
		int clear = 1 << minCodeSize;
		int eoi = clear + 1;
		int available = clear + 2;
		int codeSize = minCodeSize + 1;
		int codeMask = (1 << codeSize) - 1;
		// Root entries 0 to clear-1 each stand for their own byte value.
		for (int c = 0; c < clear; c++) {
			prefix[c] = 0;
			suffix[c] = (byte) c;
		}

		int oldCode = -1;
		int first = 0;
		int datum = 0;
		int bits = 0;
		int pos = 0;
		int out = 0;
		int top = 0;
		while (out < pixels.length) {
			// Codes are packed least significant bit first, so whole bytes are shifted in above
			// the bits already held until one code fits.
			while (bits < codeSize && pos < data.length) {
				datum |= (data[pos++] & 0xFF) << bits;
				bits += 8;
			}
			// Stops when the data runs out in the middle of a code.
			if (bits < codeSize) {
				break;
			}
			int code = datum & codeMask;
			datum >>>= codeSize;
			bits -= codeSize;

			// A clear code resets the table and the code width; the next code is then handled as a
			// first code.
			if (code == clear) {
				codeSize = minCodeSize + 1;
				codeMask = (1 << codeSize) - 1;
				available = clear + 2;
				oldCode = -1;
				continue;
			}
			if (code == eoi) {
				break;
			}
			// The first code after the start or a clear must be a root code and is emitted
			// directly.
			if (oldCode == -1) {
				if (code >= clear) {
					break; // 数据损坏
				}
				pixels[out++] = suffix[code];
				oldCode = code;
				first = code;
				continue;
			}
			int inCode = code;
			if (code >= available) {
				// 当前码尚未入表：前一串加上前一串的首字符
				stack[top++] = (byte) first;
				code = oldCode;
			}
			// Walks the prefix chain back to a root code, pushing suffix bytes, so the stack holds
			// the string in reverse order.
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			// The root reached is the string's first byte, kept in first for the next table entry
			// and for the not-yet-in-table case.
			first = suffix[code] & 0xFF;
			stack[top++] = (byte) first;

			// A new entry is the previous string plus this string's first byte; once 4096 entries
			// exist the table stops growing and the width stays at 12 bits.
			if (available < MAX_STACK_SIZE) {
				prefix[available] = (short) oldCode;
				suffix[available] = (byte) first;
				available++;
				// The width grows when the next free slot passes the mask: at 3 bits, available
				// reaching 8 makes 8 & 7 zero, so the width becomes 4 and the mask 7 + 8 = 15.
				if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
					codeSize++;
					codeMask += available;
				}
			}
			oldCode = inCode;
			// Popping puts the string back into output order, and output stops at the end of the
			// pixel buffer.
			while (top > 0 && out < pixels.length) {
				pixels[out++] = stack[--top];
			}
			top = 0;
		}
		return out;
	}

	private void drawImage(int[] canvas, byte[] indices, int count, int[] colorTable,
			int ix, int iy, int iw, int ih, boolean interlace) {
		// Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4, every 4th
		// from 2, then every 2nd from 1.
		int pass = 1;
		int inc = 8;
		int line = 0;
		for (int i = 0; i < ih; i++) {
			int row = i;
			if (interlace) {
				// The loop skips passes that have no rows: for 5 rows the order is 0, 4, 2, 1, 3.
				while (line >= ih && pass < 4) {
					pass++;
					switch (pass) {
						case 2:
							line = 4;
							break;
						case 3:
							line = 2;
							inc = 4;
							break;
						default:
							line = 1;
							inc = 2;
							break;
					}
				}
				row = line;
				line += inc;
			}
			int y = iy + row;
			// Rows below the canvas are skipped, but src still advances through i, so later rows
			// read the right indices.
			if (row >= ih || y >= mHeight) {
				continue;
			}
			int src = i * iw;
			int dest = y * mWidth + ix;
			for (int x = 0; x < iw; x++, src++, dest++) {
				// Stops at the last decoded pixel, leaving the rest of the canvas as it was.
				if (src >= count) {
					return;
				}
				if (ix + x >= mWidth) {
					continue;
				}
				int index = indices[src] & 0xFF;
				// Transparent pixels, and indices past the end of the table, leave the canvas
				// pixel untouched, so earlier frames show through.
				if (mTransparency && index == mTransIndex) {
					continue;
				}
				if (index < colorTable.length) {
					canvas[dest] = colorTable[index];
				}
			}
		}
	}

	private void clearRect(int[] canvas, int x, int y, int w, int h) {
		// Clipped to the canvas at the bottom and right edges.
		for (int row = y; row < y + h && row < mHeight; row++) {
			int start = row * mWidth + x;
			for (int col = x; col < x + w && col < mWidth; col++) {
				canvas[start++] = 0;
			}
		}
	}

	private int read() {
		// -1 marks the end of the data, and the cursor does not move.
		if (mPos >= mData.length) {
			return -1;
		}
		return mData[mPos++] & 0xFF;
	}

	private int readShort() {
		int lo = read() & 0xFF;
		int hi = read() & 0xFF;
		// Little-endian: the low byte comes first.
		return lo | (hi << 8);
	}
}
