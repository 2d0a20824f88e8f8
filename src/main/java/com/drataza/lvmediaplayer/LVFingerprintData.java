/*
 * Plain data holder for fingerprint parameters: a ByteBuffer stored together with its size through
 * setBuffer, block dimensions, hash length, sample count, and placement and colour values, all
 * starting at zero.
 */
package com.drataza.lvmediaplayer;

import java.nio.ByteBuffer;

/**
 * Fingerprint class.
 */
class LVFingerprintData
{
	private static final String TAG = "LVFingerprintData";
    ByteBuffer buffer = null;
    private int mBufferSize = 0;
    
    int mWidthBlocks = 0;
    int mHeightBlocks = 0;
    int mHashLength = 0;
    int mSampleCount = 0;
    int type = 0, x = 0, y = 0, backgroundColor = 0;
    
    protected LVFingerprintData() {}
    
    protected final void setBuffer(ByteBuffer buffer, int bufferSize) {
        this.buffer = buffer;
        this.mBufferSize = bufferSize;
    }
}
